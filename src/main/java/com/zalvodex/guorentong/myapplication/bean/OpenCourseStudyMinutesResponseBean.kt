/*
 * Adds non-null study-minutes data to the fields of the base ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OpenCourseStudyMinutesResponseBean(
    val data: OpenCourseStudyMinutesResponseData
) : ApiResponse()
