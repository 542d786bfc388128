package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * 初始功能： 员工返回实体
 */
data class OrgstudentInfoBean(
    val data: OrgstudentInfoData) : ApiResponse() {
}
