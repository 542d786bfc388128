/*
 * One scheduled lesson of a course, with start and end times as Long, live state and a duration
 * text.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LiveDescCourseTime(val courseId: String?, val delFlag: Int?, val endTime: Long?, val id: String?, val lessonName: String?, val liveState: Int?, val startTime: Long?, val totalDuration: String?)
