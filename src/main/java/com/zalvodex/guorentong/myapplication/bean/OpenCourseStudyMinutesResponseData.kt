/*
 * Wraps the study-minutes counts; course is nullable and can be reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseStudyMinutesResponseData (
    var course : OpenCourseStudyMinutesCourse?
)
