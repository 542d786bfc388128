/*
 * API response that wraps a nullable CreateByTjzjResponseData payload in ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CreateByTjzjResponseBean(
    val data: CreateByTjzjResponseData?
) : ApiResponse()
