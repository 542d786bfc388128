/*
 * ApiResponse subtype whose completion data is declared non-null, unlike the certification
 * response beans.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PostCompleteInfoResponseBean(val data: PostCompleteInfoResponseData): ApiResponse()
