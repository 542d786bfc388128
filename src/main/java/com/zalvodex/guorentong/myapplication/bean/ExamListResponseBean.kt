/*
 * Extends ApiResponse with a nullable ExamListResponseData payload, so callers must null-check
 * data before use.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ExamListResponseBean(
    val data: ExamListResponseData?
) : ApiResponse()
