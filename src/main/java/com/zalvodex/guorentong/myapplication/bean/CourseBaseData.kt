/*
 * Wraps a single non-null course as the payload of a response.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseBaseData(
    val course: CourseBaseCourse
)
