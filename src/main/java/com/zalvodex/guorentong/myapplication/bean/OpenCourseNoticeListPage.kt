/*
 * Paging details for the notice list; totalCount is a String, unlike pageSize, which is an Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseNoticeListPage(
    val pageSize: Int?,
    val totalCount: String?
)
