/*
 * Wraps PayUpqpInfoResponseData in the shared ApiResponse base type, under data.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PayInfoUpqpResponseBean(val data: PayUpqpInfoResponseData): ApiResponse()
