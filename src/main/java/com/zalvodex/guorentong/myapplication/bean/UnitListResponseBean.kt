/*
 * Wraps a list of UnitListData entries with paging details, extending the shared ApiResponse type.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UnitListResponseBean<T>(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: List<UnitListData>,
    val extra: Extra,
    val page: UnitListPage
) : ApiResponse()
