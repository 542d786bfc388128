package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so the course can travel in an Intent or Bundle; every field is nullable, so readers
 * must handle absent values.
 */
@Parcelize
data class OpenCourseStudyDescResponseCourse(
    val id: String?,//课程id
    val logoPath: String?,//课程logo
    val name: String?,//课程标题
    val orgId: String?,//机构id
    val orgName: String?,//机构名称
    val parentPublishState: Int?,
    val publishState: Int?,//发布状态
    val remainDay: Int?,
    val studyEndTime: Long?,//开课结束时间
    val studyStartTime: Long?,//开课开始时间
    val studyTimeConfig: Int?,//时间配置类型
    val studyTimeState: Int?,//开课状态
    val teachers: String?,//主讲老师
    val validityState: Int?//有效性状态
) : Parcelable
