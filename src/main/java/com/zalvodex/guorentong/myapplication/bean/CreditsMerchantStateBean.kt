/*
 * An ApiResponse subclass that carries a CreditsMerchantStateData payload alongside the ct,
 * clouddiskServerHost and extra fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CreditsMerchantStateBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val `data`: CreditsMerchantStateData,
    val extra: CreditsMerchantStateExtra
):ApiResponse()
