package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * 学习培训心得记录
 */
data class TrainExperienceListResponseBean(
    val data: List<TrainExperienceListResponseData>?,
    val extra: Any?,
    val page: TrainExperienceListResponsePage?
) : ApiResponse()
