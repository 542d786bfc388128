/*
 * Holds one product row from a shopping-cart list response; every server field is nullable, and
 * only selectFlag is mutable, starting as false.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Because selectFlag is a constructor property, changing it changes equals, hashCode and copy
 * results for that row.
 */
data class ShoppingCartListResponseProduct(

    val addCartTime: String?,
    val createTime: Long?,
    val dataId: String?,
    val daysExpire: String?,
    val delFlag: Int?,
    val id: String?,
    val logo: String?,
    val markedPrice: String?,
    val productName: String?,
    val productNum: String?,
    val productState: Int?,
    val productType: Int?,
    val publishState: Int?,
    val salePrice: String?,
    val sellerName: String?,
    val studyTimeConfig: Int?,
    val tenantId: String?,
    var selectFlag : Boolean = false
)
