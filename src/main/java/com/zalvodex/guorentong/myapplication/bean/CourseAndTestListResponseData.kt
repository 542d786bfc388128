/*
 * Pairs a course list with one list item, and either may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseAndTestListResponseData(
    val courseList: CourseAndTestCourseList?,
    val item: CourseAndTestListItem?
)
