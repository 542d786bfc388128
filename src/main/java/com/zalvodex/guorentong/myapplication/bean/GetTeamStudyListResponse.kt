/*
 * Team study list response in which the data items, extra block and page info may each be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class GetTeamStudyListResponse(
    val data: List<GetStudyListResponseData>?,
    val extra: GetStudyListResponseExtra?,
    val page: Page?
) : ApiResponse()
