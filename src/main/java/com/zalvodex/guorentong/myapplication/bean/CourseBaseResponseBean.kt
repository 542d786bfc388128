/*
 * An ApiResponse whose data, holding one course, is declared non-null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CourseBaseResponseBean(
    val data: CourseBaseData
) : ApiResponse()
