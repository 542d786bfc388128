/*
 * Holds one invoice's fields, each nullable so an instance can be built when any value is absent;
 * its nested order rows use a different type from the order list kept beside it in
 * BillDescResponseData.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BillDescResponseInvoiceDetailsVo(
    val amount: String?,
    val bankCard: String?,
    val bankName: String?,
    val createTime: Long?,
    val ddlshKey: String?,
    val email: String?,
    val errorInfo: String?,
    val executeState: Int?,
    val failCount: Int?,
    val fastState: Int?,
    val id: String?,
    val invoiceCode: String?,
    val invoiceContent: String?,
    val invoiceStatus: Int?,
    val invoiceTitle: String?,
    val invoiceType: Int?,
    val invoiceUrl: String?,
    val name: String?,
    val orderId: String?,
    val ordersDetailVos: List<BillDescResponseOrdersDetailVo>?,
    val orgAddress: String?,
    val orgCode: String?,
    val orgPhone: String?,
    val orgRegion: Any?,
    val platformId: String?,
    val queryState: Int?,
    val saveState: Int?,
    val tenantId: String?,
    val userId: String?
)
