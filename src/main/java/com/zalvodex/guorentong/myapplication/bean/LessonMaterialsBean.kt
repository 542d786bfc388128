/*
 * Wraps the lesson materials payload under data, extending the shared ApiResponse base.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class LessonMaterialsBean(
    val data: LessonMaterialsData
) : ApiResponse()
