package com.zalvodex.guorentong.myapplication.bean

import androidx.annotation.Keep

/**
 * 店铺数据
 */

@Keep
data class ShoppingCartListResponseData(
    val addCartTime: String?,
    var products: MutableList<ShoppingCartListResponseProduct>?,//商品数据list
    val sellerName: String?,//店铺名称
    val tenantId: String?,//店铺id
    var allSelect:Boolean?=false//标记是否选择
)
