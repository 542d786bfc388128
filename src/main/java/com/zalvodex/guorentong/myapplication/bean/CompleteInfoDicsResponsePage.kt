/*
 * Holds paging figures, both nullable; the total count is kept as text, not a number.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CompleteInfoDicsResponsePage(
        val pageSize: Int?,
        val totalCount: String?
)
