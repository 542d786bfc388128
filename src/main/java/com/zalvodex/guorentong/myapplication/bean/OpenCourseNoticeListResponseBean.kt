/*
 * Wraps a nullable list of notices with paging details and extends ApiResponse, so it can be
 * handled as one.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OpenCourseNoticeListResponseBean(
    val data: List<OpenCourseNoticeListResponseData>?,
    val extra: Any?,
    val page: OpenCourseNoticeListPage?
):ApiResponse()
