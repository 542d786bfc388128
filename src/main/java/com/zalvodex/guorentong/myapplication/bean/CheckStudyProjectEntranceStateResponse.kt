/*
 * Response wrapper for the study project entrance state; its payload may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CheckStudyProjectEntranceStateResponse(
    val data: CheckStudyProjectEntranceStateResponseData?
): ApiResponse()
