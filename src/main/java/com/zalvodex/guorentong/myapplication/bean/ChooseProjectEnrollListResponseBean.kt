/*
 * Response body for a project enrollment list, with rows, extra and page sections that may each be
 * null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ChooseProjectEnrollListResponseBean (
    val data: List<ChooseProjectEnrollListResponseData>?,
    val extra: ChooseProjectEnrollListResponseExtra?,
    val page: ChooseProjectEnrollListResponsePage?,
) : ApiResponse()
