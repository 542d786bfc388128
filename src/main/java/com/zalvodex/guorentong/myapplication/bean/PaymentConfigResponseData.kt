/*
 * Groups two nullable lists of PaymentConfigDataX, data and cdata, in one payload.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PaymentConfigResponseData(
    val data: List<PaymentConfigDataX>?,
    val cdata: List<PaymentConfigDataX>?
)
