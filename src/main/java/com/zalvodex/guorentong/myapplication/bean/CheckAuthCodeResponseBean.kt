/*
 * Extends ApiResponse with a non-null data payload that carries a nullable check result.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CheckAuthCodeResponseBean(
    val data: CheckAuthCodeResponseData
) :ApiResponse()
