/*
 * Response wrapper whose nullable payload carries one questionnaire display value.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CheckQuestionnaireBean(
    val data: CheckQuestionnaireResponseData?
):ApiResponse()
