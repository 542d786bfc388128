/*
 * An ApiResponse carrying a nullable entrance state plus mutable courseId, source and itemExamId.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CourseEntranceStateResponseBean(
    val data: CourseEntranceStateResponseData?,
    var courseId: String,
    var source: Int,
    var itemExamId: String
) : ApiResponse()
