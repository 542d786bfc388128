/*
 * Pairs an Int position with one non-null LessonMenuListResponseData entry.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseMenuEventMessage(
    val position: Int,
    val lessonMenuListResponseData: LessonMenuListResponseData
)
