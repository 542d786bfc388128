/*
 * Paging details for the list response; totalCount is text, not a number.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceListResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
