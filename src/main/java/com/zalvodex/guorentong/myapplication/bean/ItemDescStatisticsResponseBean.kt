/*
 * Carries statistics data inside an ApiResponse subtype.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * data is nullable, so callers must handle its absence.
 */
data class ItemDescStatisticsResponseBean(val data: ItemDescStatisticsResponseData?) : ApiResponse()
