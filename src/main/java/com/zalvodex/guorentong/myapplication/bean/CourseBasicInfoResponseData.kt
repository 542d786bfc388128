/*
 * Wraps one nullable course, so readers must null-check both levels.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseBasicInfoResponseData(
    val course: CourseBasicInfoCourse?
)
