/*
 * Holds one order's invoice details: its type and title, organization code, address, phone, bank
 * name and card, email, and the ids linking it to user, tenant, data and order.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrderItemInvoiceInfoData(
    var invoiceType: String?,
    var invoiceTitle: String?,
    var orgCode: String?,
    var orgAddress: String?,
    var orgPhone: String?,
    var bankName: String?,
    var bankCard:String?,
    var email: String?,
    var id: String?,
    var userId: String?,
    var name: String?,
    var tenantId: String?,
    var dataId: String?,
    var orderId: String?
)
