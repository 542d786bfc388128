/*
 * Wraps one-key login response data as the single data field of an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OneKeyLoginResponseBean(
    val data: OneKeyLoginResponseData
) : ApiResponse()
