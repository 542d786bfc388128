/*
 * Pairs offline course details with a nullable Long value named now.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OffCourseDescData(
    val offlineCourse: MyOffCourseDescCourseInfo,
    val now: Long?
)
