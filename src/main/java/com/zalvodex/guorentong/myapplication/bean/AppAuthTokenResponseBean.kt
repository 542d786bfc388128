/*
 * Response wrapper whose data is nullable, so callers must handle a response without it.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class AppAuthTokenResponseBean(
    val data: AppAuthTokenResponseData?
) : ApiResponse()
