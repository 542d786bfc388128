/*
 * Wraps a bind-card reply: the shared ApiResponse base plus a nullable BindCardResponseData
 * payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class BindCardResponseBean(
    val data: BindCardResponseData?,
) : ApiResponse()
