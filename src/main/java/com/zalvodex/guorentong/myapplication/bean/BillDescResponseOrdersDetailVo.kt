/*
 * Holds one order record from a bill detail reply, including a nested list of
 * BillDescResponseOrder entries.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every field is nullable, so absent values stay null. Prices are kept as text and times as Long.
 */
data class BillDescResponseOrdersDetailVo(
    val account: String?,
    val callbackFailCnt: Int?,
    val callbackStatus: Int?,
    val callbackTime: Long?,
    val createTime: Long?,
    val delFlag: Int?,
    val id: String?,
    val invoiceId: String?,
    val notifyStatus: Int?,
    val orderList: List<BillDescResponseOrder>?,
    val orderNo: String?,
    val payClick: Int?,
    val platformId: String?,
    val salePrice: String?,
    val sellerName: String?,
    val source: Int?,
    val tenantId: String?,
    val tradeDetail: String?,
    val tradePrice: String?,
    val tradeStatus: Int?,
    val tradeTime: Long?,
    val userId: String?,
    val turnover: String?
)
