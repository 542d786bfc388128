/*
 * Holds nullable class-hour requirement and progress values, so callers must handle null in any
 * field.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseRequireAndSituationResponseData(val classHour:String?,
val classHourConfig:Int?,
val finishDuration:String?,
val remainDuration:String?,
val userHour:Int?)
