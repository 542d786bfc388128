/*
 * Holds one order's detail as an immutable value, with its line items nested in orderList; every
 * property is nullable, so readers must handle absent values.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * As a data class, equals, hashCode, copy and toString cover all constructor properties; the Any?
 * fields carry no fixed type, so callers must check or cast them before use.
 */
data class OrderDetailResponseOrder(
    val account: String?,
    val bankCard: String?,
    val bankName: String?,
    val createTime: Long?,
    val email: String?,
    val id: String?,
    val invoiceId: String?,
    val invoiceStatus: Any?,
    val invoiceTitle: Any?,
    val invoiceType: Any?,
    val invoiceUrl: Any?,
    val newTime: Long?,
    val endTime: Long?,
    val orderList: List<OrderDetailResponseOrderX>?,
    val orderNo: String?,
    val orgAddress: Any?,
    val orgCode: Any?,
    val orgPhone: Any?,
    val orgRegion: Any?,
    val payforNode: Any?,
    val salePrice: String?,
    val sellerName: String?,
    val tenantId: String?,
    val tradeStatus: Int?,
    val tradeTime: Any?,
    val userAccount: Any?,
    val userAddress: Any?,
    val userLevelName: Any?,
    val userMobile: Any?,
    val userName: Any?,
    val userWorkUnit: Any?,
    val tradePrice: String?,
    val cType : Int?
)
