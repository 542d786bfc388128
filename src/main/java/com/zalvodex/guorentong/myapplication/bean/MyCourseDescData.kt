/*
 * Wraps a single, non-null course detail record under courseInfo.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MyCourseDescData(val courseInfo: MyCourseDescCourseInfo)
