package com.zalvodex.guorentong.myapplication.bean

/**
 * description ：搜索条件
 */
data class StudyRecordFilterBean(
    val startYear: String?,
    val endYear: String?,
    val searchStartTime: String?,
    val searchEndTime: String?,
    val trainYear: String?
)
