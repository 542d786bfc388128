package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * 删除购物车商品
 */
data class DeleteShoppingCartCommodityResponseBean(
    var data: DeleteShoppingCartCommodityResponseData?
) : ApiResponse()
