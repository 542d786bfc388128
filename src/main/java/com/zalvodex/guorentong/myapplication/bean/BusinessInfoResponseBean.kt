/*
 * Business-info reply over ApiResponse, with a nullable data list, an untyped extra and page
 * details.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class BusinessInfoResponseBean(
    val data: List<BusinessInfoResponseData>?,
    val extra: Any?,
    val page: BusinessInfoResponsePage?
) : ApiResponse()
