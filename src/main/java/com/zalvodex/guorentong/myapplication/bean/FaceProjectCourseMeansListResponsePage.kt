/*
 * Nullable paging details; the total count is kept as a String, not a number.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectCourseMeansListResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
