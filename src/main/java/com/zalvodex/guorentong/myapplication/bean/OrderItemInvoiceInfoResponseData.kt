/*
 * Middle layer, so the invoice sits at data.data, and either level may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrderItemInvoiceInfoResponseData(
    var data: OrderItemInvoiceInfoData?
)
