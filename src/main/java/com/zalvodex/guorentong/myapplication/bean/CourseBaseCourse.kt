/*
 * Describes one course; none of its fields is nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * coursewareAddress, coursewareCode, teachers and thirdCourseUrl are typed Any, so callers must
 * check and cast them before use.
 */
data class CourseBaseCourse(
    val content: String,
    val courseDuration: String,
    val coursewareAddress: Any,
    val coursewareCode: Any,
    val coursewareType: String,
    val id: String,
    val isExpire: Boolean,
    val logoPath: String,
    val name: String,
    val orgId: String,
    val originalId: String,
    val publishState: String,
    val source: Int,
    val teachers: Any,
    val thirdCourse: Int,
    val thirdCourseUrl: Any,
    val watermarkState: Int,
    val keywords: String
)
