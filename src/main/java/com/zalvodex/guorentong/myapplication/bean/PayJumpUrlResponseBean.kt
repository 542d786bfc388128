/*
 * Wraps jump-URL data in ApiResponse, so the string sits at data.data.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PayJumpUrlResponseBean(val data: PayJumpUrlResponseData): ApiResponse()
