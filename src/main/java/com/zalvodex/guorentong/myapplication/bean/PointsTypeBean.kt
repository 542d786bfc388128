/*
 * Response model for the points-type list, extending ApiResponse with host, timestamp, payload and
 * extra fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PointsTypeBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: PointsTypeData,
    val extra: Extra
) :
    ApiResponse()
