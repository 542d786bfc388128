package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * 问卷调查
 */
data class ProjectQuestionnaireBean(
    val data: ProjectQuestionnaireData
) : ApiResponse() {}
