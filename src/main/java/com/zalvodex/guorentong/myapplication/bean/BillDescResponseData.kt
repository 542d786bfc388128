/*
 * Pairs optional invoice details with a reassignable, never-null list of order detail rows.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BillDescResponseData(
    val invoiceDetailsVo: BillDescResponseInvoiceDetailsVo?,
    var billDescOrdersDetailList: List<BillDescOrdersDetail>
)
