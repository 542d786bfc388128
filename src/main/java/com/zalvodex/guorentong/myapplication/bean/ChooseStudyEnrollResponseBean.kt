package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * @Description: 项目选择-响应-bean
 */
data class ChooseStudyEnrollResponseBean(
    val data: List<ChooseStudyEnrollResponseData>?,
    val extra: ChooseStudyEnrollExtra?,
    val page: Page?
) : ApiResponse()
