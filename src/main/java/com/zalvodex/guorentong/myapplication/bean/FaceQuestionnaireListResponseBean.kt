/*
 * Extends ApiResponse with nullable questionnaire items, paging and extra fields; only data can be
 * reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class FaceQuestionnaireListResponseBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    var data: List<FaceQuestionnaireListResponseData>?,
    val page: FaceQuestionnaireListPage?,
    val extra: FaceQuestionnaireListExtra?
): ApiResponse()
