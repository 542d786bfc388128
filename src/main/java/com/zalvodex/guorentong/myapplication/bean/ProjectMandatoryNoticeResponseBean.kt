package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

//  必读公告
data class ProjectMandatoryNoticeResponseBean (
    val data: List<ProjectMandatoryNoticeData>,
    val page: ProjectMandatoryNoticePage
) : ApiResponse() {}
