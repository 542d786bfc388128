/*
 * Pairs a string video id with a Long studyProgress and a Double progress; all three fields are
 * mutable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class VideoProgressChangeBean(var videoId: String, var studyProgress: Long, var progress: Double)
