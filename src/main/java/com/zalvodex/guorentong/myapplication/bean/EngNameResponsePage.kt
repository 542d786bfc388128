/*
 * Carries a page size and a total count, with the count kept as text.
 */
package com.zalvodex.guorentong.myapplication.bean

data class EngNameResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
