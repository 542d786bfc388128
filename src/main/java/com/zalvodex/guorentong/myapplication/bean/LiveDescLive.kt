/*
 * Describes a live course: its lesson times, teachers, state and type, plus a mutable usePassword
 * flag held as an Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LiveDescLive(val courseTimeList: List<LiveDescCourseTime>?, val description: String?, val id: String?, val liveState: Int?, val liveType: Int?, val name: String?, val teacherList: MutableList<String>?, var usePassword: Int?)
