/*
 * A wrapper whose only content is the MerchantOrder taken from the merchant-state response.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CreditsMerchantStateData(
    val merchantOrder: MerchantOrder
)
