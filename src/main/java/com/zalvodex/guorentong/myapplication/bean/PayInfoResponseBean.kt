/*
 * Wraps payment info in the shared ApiResponse base type, under data.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PayInfoResponseBean(val data: PayInfoResponseData): ApiResponse()
