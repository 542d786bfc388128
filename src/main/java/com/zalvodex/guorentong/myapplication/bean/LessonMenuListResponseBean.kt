/*
 * Lesson menu response extending ApiResponse, where every field except hasPlayableVideo is
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class LessonMenuListResponseBean(
    var data: List<LessonMenuListResponseData>?,
    val extra: Any?,
    val page: Page?,
    var hasPlayableVideo: Boolean = false,
) : ApiResponse()
