package com.zalvodex.guorentong.myapplication.bean

import androidx.annotation.Keep

/**
 * 分页数据
 */
@Keep
data class ShoppingCartListResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
