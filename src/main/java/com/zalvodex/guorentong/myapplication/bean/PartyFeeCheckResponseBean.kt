/*
 * Response type extending ApiResponse where every field is nullable and only dataId can be
 * reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PartyFeeCheckResponseBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: Boolean?,
    var dataId: String?
    ) : ApiResponse()
