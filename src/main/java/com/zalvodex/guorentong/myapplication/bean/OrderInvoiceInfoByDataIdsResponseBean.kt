/*
 * Extends ApiResponse with one nullable data field holding the inner invoice payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OrderInvoiceInfoByDataIdsResponseBean(

    var data: OrderInvoiceInfoByDataIdsResponseData?

): ApiResponse()
