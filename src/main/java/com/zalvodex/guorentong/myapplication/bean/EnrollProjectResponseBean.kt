/*
 * Extends ApiResponse with a non-null EnrollProjectResponseData payload that carries a message.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class EnrollProjectResponseBean(
    val data: EnrollProjectResponseData
) : ApiResponse()
