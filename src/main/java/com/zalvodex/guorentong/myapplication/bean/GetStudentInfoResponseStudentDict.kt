/*
 * Carries one nullable student dictionary entry, including two Long timestamps, as a Parcelable
 * whose Parcel code Parcelize generates.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GetStudentInfoResponseStudentDict(
    val studentId: String?,
    val dictId: String?,
    val pid: String?,
    val contents: String?,
    val engName: String?,
    val name: String?,
    val dateTime: Long?,
    val endTime: Long?
) : Parcelable
