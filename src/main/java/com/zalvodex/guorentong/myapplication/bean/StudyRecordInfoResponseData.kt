package com.zalvodex.guorentong.myapplication.bean

/**
 * description ：学习记录信息数据实体类
 */
data class StudyRecordInfoResponseData(
    val clouddiskServerHost: String?,
    val info: StudyRecordInfoResponseInfo?
)
