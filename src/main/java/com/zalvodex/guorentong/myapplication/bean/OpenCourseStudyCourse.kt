/*
 * Plain data holder for one open course: its identity, owning organization, publish and validity
 * states, and study window timestamps.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * All twelve properties are nullable, the generated equals and copy cover every one, and the state
 * fields stay raw Int codes.
 */
data class OpenCourseStudyCourse(val id:String?,
                                 val logoPath:String?,
                                 val name:String?,
                                 val orgName:String?,
                                 val parentPublishState:Int?,
                                 val publishState:Int?,
                                 val remainDay:Int?,
                                 val studyEndTime:Long?,
                                 val studyStartTime:Long?,
                                 val studyTimeConfig:Int?,
                                 val studyTimeState:Int?,
                                 val validityState:Int?)
