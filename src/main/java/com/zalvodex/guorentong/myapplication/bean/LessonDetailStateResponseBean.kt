package com.zalvodex.guorentong.myapplication.bean

import base.BaseResponse

/**
 * 课程详情响应数据
 */
data class LessonDetailStateResponseBean(
    val data: LessonDetailStateResponseData?
) : BaseResponse()
