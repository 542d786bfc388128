package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * One page of the user's own projects. The ids come as strings (a blank one means none); the
 * times are milliseconds.
 */
data class MyProjectListBean(val data: List<DataBean>, val page: Page) : ApiResponse() {

    data class DataBean(
        val id: String,
        val courseProjectId: String,
        val classId: String,
        val name: String?,
        val orgName: String?,
        val orgId: String?,
        val startTime: Long,
        val endTime: Long,
        val studyState: String?,
        val imagePath: String?,
        val giveState: String?,
        val publishState: String?,
        val maxPersonNum: String?,
        val auditState: Int,
        val reason: String?
    )
}
