/*
 * Nullable score-list record whose Parcelable code @Parcelize generates; only id and
 * memberScoreStr are var, so they can be reassigned later.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CourseTestExamInfoMemberScoreListResponseData(
    val memberScore: String?,
    val readState: Int?,
    val examPracticeId: String?,
    val examType: Int?,
    val submitState: Int?,
    var id: String?,
    var memberScoreStr: String?

) : Parcelable
