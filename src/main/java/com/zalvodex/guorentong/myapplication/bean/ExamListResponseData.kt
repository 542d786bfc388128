/*
 * Nullable holder for an exam list and three Long values.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ExamListResponseData(
    val data: List<ExamListResponseDataX>?,
    val now: Long?,
    val proEndTime: Long?,
    val proStartTime: Long?
)
