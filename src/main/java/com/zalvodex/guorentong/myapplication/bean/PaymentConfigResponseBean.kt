/*
 * An ApiResponse carrying a nullable PaymentConfigResponseData payload, with no default value.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PaymentConfigResponseBean(
    val data: PaymentConfigResponseData?
) : ApiResponse()
