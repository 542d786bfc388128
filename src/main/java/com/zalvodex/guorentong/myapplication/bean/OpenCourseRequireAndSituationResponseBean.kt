/*
 * Wraps a single nullable OpenCourseRequireAndSituationResponseData payload in an ApiResponse
 * subtype.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OpenCourseRequireAndSituationResponseBean(
    val data: OpenCourseRequireAndSituationResponseData?
):ApiResponse()
