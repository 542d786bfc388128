/*
 * Shopping cart list response holding per-shop data and paging, built on ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import androidx.annotation.Keep
import app.api.ApiResponse

@Keep
data class ShoppingCartListResponseBean(
    val data: List<ShoppingCartListResponseData?>?,//店铺数据list
    val extra: Any?,
    val page: ShoppingCartListResponsePage?,//分页
) : ApiResponse()
