/*
 * Holds the course for the open course study response, which may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseStudyResponseData(
    val course: OpenCourseStudyCourse?
)
