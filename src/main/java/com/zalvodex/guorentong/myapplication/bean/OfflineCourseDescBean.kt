/*
 * Wraps offline course description data as the single data field of an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OfflineCourseDescBean(
    val data: OffCourseDescData
) : ApiResponse()
