/*
 * Wraps a nullable InformationListResponseData payload in the shared ApiResponse type.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class InformationListResponseBean(val data: InformationListResponseData?) : ApiResponse()
