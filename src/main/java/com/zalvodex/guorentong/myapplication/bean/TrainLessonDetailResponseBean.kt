/*
 * Extends ApiResponse, carrying a non-null TrainLessonDetailBean.DataBean as its data payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class TrainLessonDetailResponseBean(
    val data: TrainLessonDetailBean.DataBean
):ApiResponse()
