/*
 * Extends ApiResponse with the order-check data as a non-null payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OrderCheckResponseBean(
    val data: OrderCheckResponseData
) : ApiResponse()
