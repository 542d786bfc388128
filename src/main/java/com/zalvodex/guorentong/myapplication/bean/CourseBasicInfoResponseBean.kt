/*
 * An ApiResponse carrying nullable course data plus mutable courseId, source and itemExamId.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CourseBasicInfoResponseBean (
    val data: CourseBasicInfoResponseData?,
    var courseId: String,
    var source: Int,
    var itemExamId: String
) : ApiResponse()
