package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One course of a face-to-face class. teachWay 0 is offline and 1 online; teachType 0 recorded,
 * 1 discussion, 2 live; meetLiveType 1 is an interactive classroom. courseState 0 not started,
 * 1 going, 2 and 3 ended; signState 1 or 2 shows the sign-in label. progress is a percentage and
 * coursePeriod the credit hours.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class CourseListData(
    val id: String?,
    val courseId: String?,
    val courseName: String?,
    val courseState: Int?,
    val coursePeriod: Int?,
    val description: String?,
    val enabled: Boolean?,
    val startTime: String?,
    val endTime: String?,
    val hasTask: Boolean?,
    val meetLiveId: String?,
    val meetLiveType: Int?,
    val progress: Double?,
    val recordUrl: String?,
    val showFlag: String?,
    val signState: Int?,
    val teachType: Int?,
    val teachWay: Int?,
    /** The course's assessment requirement and its credit-hour rule, shown on its status. */
    val examineCondition: String? = null,
    val periodRule: String? = null
) : Parcelable
