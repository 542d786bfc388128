/*
 * API response wrapping a nullable list of entries, optional paging data, an untyped extra field
 * and a workType that stays mutable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class LevelUnitListResponseBean(val data: List<LevelUnitListResponseData>?, val extra: Any?, val page: CompleteInfoDicsResponsePage?, var workType: Int?) : ApiResponse()
