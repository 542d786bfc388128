/*
 * Holds one course's detail values in an immutable data class, so equals, hashCode and copy cover
 * all 23 properties.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only courseName is non-null and every other property may be null; lat and lng are strings, so
 * callers must parse them before any numeric use.
 */
data class MyCourseDescCourseInfo(
    val accountAccount: Int?,
    val classesId: String?,
    val clockDistance: Int?,
    val courseId: String?,
    val courseName: String,
    val courseState: Int?,
    val endTimeStr: String?,
    val id: String?,
    val lat: String?,
    val lng: String?,
    val location: String?,
    val noSignCount: Int?,
    val noSignoutCount: Int?,
    val signCount: Int?,
    val signoutCount: Int?,
    val signState: Int?,
    val signoutState: Int?,
    val startTimeStr: String?,
    val teacherName: String?,
    val remark:String?,
    val signoutTimeStr:String?,
    val signTimeStr:String?,
    val signoutFlag:Int?
)
