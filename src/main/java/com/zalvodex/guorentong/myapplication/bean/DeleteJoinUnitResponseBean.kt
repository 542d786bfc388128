/*
 * ApiResponse subclass carrying a nullable String data and a Long ct.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class DeleteJoinUnitResponseBean(
    val data: String?,
    val ct: Long
) : ApiResponse()
