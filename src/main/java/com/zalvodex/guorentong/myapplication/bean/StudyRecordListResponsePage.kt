/*
 * Carries list paging values, with the page size as a number but the total count as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordListResponsePage(
    val pageSize: Int,
    val totalCount: String

)
