/*
 * API response that wraps a nullable exam info payload in the shared ApiResponse base.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CourseTestExamInfoResponseBean(
    val data: CourseTestExamInfoResponseData?
) : ApiResponse()
