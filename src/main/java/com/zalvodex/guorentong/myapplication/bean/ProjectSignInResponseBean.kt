/*
 * Extends ApiResponse with a nullable data field that holds the sign-in result.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ProjectSignInResponseBean(
    val `data`: ProjectSignInResponseData?,
) : ApiResponse()
