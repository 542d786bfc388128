/*
 * Records one operation on a task member: who did it, when, of which type, and why; every field
 * may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FaceHomeworkUserDescTaskReviewLogVO(
    val id: String?,
    val operateTime: Long?,
    val operateType: Int?,
    val operatorId: String?,
    val operatorName: String?,
    val reason: String?,
    val taskMemberId: String?
) : Parcelable
