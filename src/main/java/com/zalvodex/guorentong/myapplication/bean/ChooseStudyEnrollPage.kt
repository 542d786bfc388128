/*
 * Holds paging values, both nullable, with the total count kept as a String rather than a number.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ChooseStudyEnrollPage(
    val pageSize: Int?,
    val totalCount: String?
)
