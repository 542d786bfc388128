/*
 * Both dataIds and position are nullable var properties, so they can be reassigned after
 * construction.
 */
package com.zalvodex.guorentong.myapplication.bean

data class DeleteShoppingCartCommodityResponseData(
    var dataIds: String?,
    var position: Int?
)
