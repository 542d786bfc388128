/*
 * Adds one nesting level, with a nullable data property holding the invoice record.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrderInvoiceInfoByDataIdsResponseData(

    var data: OrderInvoiceInfoByDataIdsData?

)
