/*
 * Wraps an optional study situation payload in the shared ApiResponse type.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class StudySituationResponseBean(
    val data: StudySituationResponseData?
) : ApiResponse()
