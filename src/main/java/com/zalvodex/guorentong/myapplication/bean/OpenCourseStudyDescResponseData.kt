/*
 * Carries the description of one open course; course is nullable, so callers must check it before
 * reading its fields.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseStudyDescResponseData(
    val course: OpenCourseStudyDescResponseCourse?
)
