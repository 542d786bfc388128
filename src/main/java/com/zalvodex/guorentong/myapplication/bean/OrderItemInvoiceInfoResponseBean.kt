/*
 * Response extending ApiResponse whose nullable data wraps the invoice info.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OrderItemInvoiceInfoResponseBean(
    var data: OrderItemInvoiceInfoResponseData?
) : ApiResponse()
