/*
 * Paging info; pageSize is an Int, but totalCount is a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MeetingListPage(
    val pageSize: Int?,
    val totalCount: String?
)
