package com.zalvodex.guorentong.myapplication.bean

/**
 * 初始功能： 员工返回实体
 */
data class OrgstudentInfoData(
    val student: OrgstudentInfoStudent
) {
}
