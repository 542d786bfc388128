/*
 * Holds one invoice record as nullable, mutable properties: bank, contact, organization and title
 * details, linked ids, and Long timestamps.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * No property has a default, so every one must be passed, even as null.
 */
data class OrderInvoiceInfoByDataIdsData(

    var bankCard: String?,

    var bankName: String?,

    var createTime: Long?,

    var dataId: String?,

    var delFlag: Int?,

    var email: String?,

    var id: String?,

    var invoiceEmail: String?,

    var invoiceTitle: String?,

    var invoiceType: Int?,

    var name: String?,

    var orderId: String?,

    var orgAddress: String?,

    var orgCode: String?,

    var orgPhone: String?,

    var tenantId: String?,

    var updateTime: Long?,

    var userId: String?,

    var orderIds:String?,

    var dataIds:String?


)
