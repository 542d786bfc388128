/*
 * Response wrapper carrying a non-null AliTokenResponseData alongside ApiResponse's shared fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class AliTokenResponseBean(
    val data: AliTokenResponseData
) : ApiResponse()
