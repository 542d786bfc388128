/*
 * Extends ApiResponse with a nullable data String and a non-null Long ct.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ApplyJoinUnitResponseBean(
    val data: String?,
    val ct: Long
) : ApiResponse()
