package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * FileName:TrainLearnDetaiBean
 */

data class TrainLearnDetaiBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: TrainLearnDetailData,
    val extra: Extra
): ApiResponse()
