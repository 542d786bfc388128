/*
 * Extends ApiResponse with nullable data, so reaching the user inside needs two null checks.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UserInfoResponseBean(
    val data: UserInfoResponseData?
) : ApiResponse()
