/*
 * Extends ApiResponse with like data as a non-null payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OpenLessonLikeResponseBean(
    val data: OpenLessonLikeData
) : ApiResponse()
