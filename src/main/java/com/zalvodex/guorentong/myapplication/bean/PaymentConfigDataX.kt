/*
 * One payment configuration entry whose nine fields are all nullable yet have no defaults.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PaymentConfigDataX(
    val domain: String?,
    val id: String?,
    val jumpUrl: String?,
    val logoUrl: String?,
    val mtLogoUrl: String?,
    val payforName: String?,
    val wxAppId: String?,
    val payforType: Int?,
    val ctype: Int?
)
