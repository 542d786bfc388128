/*
 * Wraps a nullable InfoRecordResponseData payload in the shared ApiResponse type.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class InfoRecordResponseBean(val data: InfoRecordResponseData?) : ApiResponse()
