/*
 * Carries one course's detail fields, nested as LessonDetailStateResponseData.course, so every
 * property is nullable and readers must handle absent values.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * The generated equals, hashCode and copy cover all eighteen properties.
 */
data class LessonDetailStateCourse(
    val id: String?,
    val logoPath: String?,
    val name: String?,
    val orgId: String?,
    val orgName: String?,
    val parentPublishState: Int?,
    val publishState: Int?,
    val remainDay: Int?,
    val studyEndTime: Long?,
    val studyStartTime: Long?,
    val studyTimeConfig: Int?,
    val studyTimeState: Int?,
    val teachers: String?,
    val validityState: Int?,
    val watermarkState: Int?,
    val keywords: String?,
    val coursewareType: String?,
    val coursewareCode: String?,

    )
