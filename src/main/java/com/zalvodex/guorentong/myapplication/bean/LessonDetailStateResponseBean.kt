package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * 课程详情响应数据
 */
data class LessonDetailStateResponseBean(
    val data: LessonDetailStateResponseData?
) : ApiResponse()
