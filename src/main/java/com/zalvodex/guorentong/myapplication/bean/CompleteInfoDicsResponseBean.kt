/*
 * Response wrapper extending ApiResponse, holding nullable CompleteInfoDicsResponseData entries,
 * page info, an untyped extra and a mutable workType.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CompleteInfoDicsResponseBean(
    val data: List<CompleteInfoDicsResponseData>?,
    val extra: Any?,
    val page: CompleteInfoDicsResponsePage?,
    var workType: Int?
) : ApiResponse()
