/*
 * Paging info for the homework list; either field may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TeamProjectHomeworkListPage(
    val pageSize: Int?,
    val totalCount: String?
)
