/*
 * Extends ApiResponse with a list of unit records plus extra and page objects, each nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ApplyJoinedUnitsResponseBean(
    val data: List<ApplyJoinedUnitsResponseData>?,
    val extra: ApplyJoinedUnitsResponseExtra?,
    val page: ApplyJoinedUnitsResponsePage?
) : ApiResponse()
