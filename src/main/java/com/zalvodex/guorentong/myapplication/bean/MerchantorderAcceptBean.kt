/*
 * Extends ApiResponse with a host string, a Long ct, and typed data and extra.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MerchantorderAcceptBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: MerchantorderAcceptData,
    val extra: MerchantorderAcceptExtra
) : ApiResponse()
