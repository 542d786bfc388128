/*
 * Paging info for the category list; totalCount is a String, pageSize an Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordCategoryResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
