/*
 * Holds a course's total and finished counts as nullable, mutable strings, not numbers.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseStudyMinutesCourse (
    var totalNum : String?,
    var finishNum : String?
)
