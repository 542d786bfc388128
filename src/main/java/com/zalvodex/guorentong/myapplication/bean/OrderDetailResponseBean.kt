/*
 * Extends ApiResponse with order detail data that may be null, so callers must check it.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OrderDetailResponseBean(
    val data: OrderDetailResponseData?
) : ApiResponse()
