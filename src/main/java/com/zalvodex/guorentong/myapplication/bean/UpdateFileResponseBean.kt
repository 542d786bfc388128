/*
 * Response carrying a file name and id in nullable data, atop ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UpdateFileResponseBean(
    val data: UpdateFileResponseData?
) : ApiResponse()
