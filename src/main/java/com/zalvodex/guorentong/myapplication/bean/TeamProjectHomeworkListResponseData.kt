/*
 * One homework list entry, made mostly of nullable strings and status integers.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * reviewType defaults to -1 and homeworkState to 1. type, viewFlag, period and enabled are mutable
 * and have no defaults, so every constructor call must pass them.
 */
data class TeamProjectHomeworkListResponseData(
    val taskName: String?,
    val taskType: String?,
    val courseName: String?,
    val startTime: String?,
    val endTime: String?,
    val taskTemplateId: String?,
    val taskMemberId: String?,
    val score: String?,
    val reviewResult: String?,
    val reviewStatus: Int?,
    val submitStatus: Int?,
    val returnReason: String?,
    val courseId: String?,
    val reviewType: Int = -1,
    var homeworkState: Int = 1, //作业状态
    var type: Int,
    var viewFlag: Int,
    var period: Int?,
    var enabled: Boolean
)
