/*
 * Immutable record of one course's descriptive fields, with every property nullable, so any reader
 * must handle each value being absent.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseBasicInfoCourse(
    val content: String?,
    val id: String?,
    val isExpire: Boolean?,
    val logoPath: String?,
    val name: String?,
    val originalId: String?,
    val publishState: String?,
    val source: Int?,
    val thirdCourse: Int?,
    val thirdCourseUrl: String?,
    val coursewareType: String?,
    val coursewareCode: String?,
    val keywords: String?,
    val teachers: String?
)
