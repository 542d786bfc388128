/*
 * Extends ApiResponse with a nullable category list, an untyped extra value and paging details.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ElectiveCourseCategoryResponseBean(
    val data: List<ElectiveCourseCategoryResponseData>?,
    val extra: Any?,
    val page: ElectiveCourseCategoryResponsePage?
) : ApiResponse()
