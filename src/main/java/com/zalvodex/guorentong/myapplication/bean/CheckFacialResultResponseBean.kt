/*
 * Response wrapper for a facial check result, adding a nullable payload to ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CheckFacialResultResponseBean(
    val data: CheckFacialResultResponseData?
):ApiResponse()
