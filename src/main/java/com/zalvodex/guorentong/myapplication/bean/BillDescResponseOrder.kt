/*
 * Holds one product entry of an order as an immutable value; every property is nullable, and
 * prices and counts are kept as strings rather than numbers.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * As a data class, equality, hashing, copy and toString all use all sixteen properties.
 */
data class BillDescResponseOrder(
    val appUrl: Any?,
    val dataId: String?,
    val daysExpire: String?,
    val id: String?,
    val logo: String?,
    val markedPrice: String?,
    val ordersId: String?,
    val payInvoiceFlag: Int?,
    val productId: String?,
    val productName: String?,
    val productNum: String?,
    val productType: Int?,
    val provideInvoiceFlag: Int?,
    val refundState: Int?,
    val salePrice: String?,
    val studyTimeConfig: Int?
)
