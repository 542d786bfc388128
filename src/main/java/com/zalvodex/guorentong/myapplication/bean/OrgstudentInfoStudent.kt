package com.zalvodex.guorentong.myapplication.bean

/**
 * 初始功能： 员工返回实体
 */
data class OrgstudentInfoStudent(
    val account: String,
    val id: String,
    val idCard: Any,
    val levelName: Any,
    val memId: String,
    val mobile: String,
    val name: String
) {
}
