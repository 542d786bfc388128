/*
 * Paging details for a unit list; totalCount is a String, pageSize an Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UnitListPage(
    val pageSize: Int,
    val totalCount: String
)
