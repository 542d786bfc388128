/*
 * Paging details for a module list; both fields are nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseAndTestModuleListPage(
    val pageSize: Int?,
    val totalCount: String?
)
