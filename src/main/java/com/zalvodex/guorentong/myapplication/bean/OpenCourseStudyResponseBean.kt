/*
 * Adds nullable open-course study data to the fields of the base ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OpenCourseStudyResponseBean(
    val data: OpenCourseStudyResponseData?
) : ApiResponse()
