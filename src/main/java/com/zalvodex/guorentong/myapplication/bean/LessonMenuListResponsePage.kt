/*
 * Paging information for a lesson menu list; totalCount is a String, not an Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LessonMenuListResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
