/*
 * Holds paging details, with page size and total count both nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class DicsAllChildrenResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
