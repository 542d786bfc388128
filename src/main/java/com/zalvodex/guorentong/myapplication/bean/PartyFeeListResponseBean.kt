/*
 * Response type extending ApiResponse whose data list is nullable, so a null list and an empty
 * list can both occur.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PartyFeeListResponseBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: List<PartyFeeListResponseData>?
    ) : ApiResponse()
