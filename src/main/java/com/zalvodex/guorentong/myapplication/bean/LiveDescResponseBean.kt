/*
 * API response whose payload is a nullable wrapper around the live description.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class LiveDescResponseBean(val data: LiveDescResponseData?): ApiResponse()
