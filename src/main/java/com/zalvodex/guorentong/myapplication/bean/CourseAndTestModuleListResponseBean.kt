/*
 * An ApiResponse carrying a module list, paging details and an untyped extra, all nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CourseAndTestModuleListResponseBean(
    val data: List<CourseAndTestModuleListData>?,
    val extra: Any?,
    val page: CourseAndTestModuleListPage?
) : ApiResponse()
