/*
 * API response that wraps a nullable payload carrying a VR URL.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CourseVrUrlResponseBean(
    val data: CourseVrUrlResponseData?
) : ApiResponse()
