/*
 * Response with nullable re-enroll data plus a required Long ct.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class JudgeOpenCourseReenrollResponseBean(
    val data: JudgeOpenCourseReenrollResponseData?,
    val ct: Long
) : ApiResponse()
