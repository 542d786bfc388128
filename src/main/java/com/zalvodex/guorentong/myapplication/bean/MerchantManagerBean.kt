/*
 * Models one merchant list response.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * Extends ApiResponse with a host string, ct, a MerchantManagerData list and extra info.
 */
data class MerchantManagerBean (

    val clouddiskServerHost: String,
    val ct: Long,
    val data: List<MerchantManagerData>,
    val extra: MemInfoResponseExtra

) : ApiResponse()
