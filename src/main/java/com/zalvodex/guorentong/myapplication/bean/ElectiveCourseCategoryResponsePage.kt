/*
 * Holds paging details, and totalCount arrives as a nullable string, not a number.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ElectiveCourseCategoryResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
