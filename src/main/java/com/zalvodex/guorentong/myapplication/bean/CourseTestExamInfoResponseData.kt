/*
 * Exam info payload: a nullable exam plus a nullable Long named now.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseTestExamInfoResponseData(
    val exam: CourseTestExamInfoExam?,
    val now: Long?
)
