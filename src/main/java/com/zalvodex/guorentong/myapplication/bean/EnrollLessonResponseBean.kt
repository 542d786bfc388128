/*
 * Extends ApiResponse with a nullable EnrollLessonResponseData payload and a non-null Long ct
 * value.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class EnrollLessonResponseBean(
    val data: EnrollLessonResponseData?,
    val ct: Long
) : ApiResponse()
