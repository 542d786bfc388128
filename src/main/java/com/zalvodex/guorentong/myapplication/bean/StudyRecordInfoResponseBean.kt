package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * description ：学习记录信息数据实体类
 */
data class StudyRecordInfoResponseBean(
    val data: StudyRecordInfoResponseData?
) : ApiResponse()
