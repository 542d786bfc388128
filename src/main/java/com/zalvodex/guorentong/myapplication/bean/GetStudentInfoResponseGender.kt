/*
 * Pairs a nullable numeric code with its display value, and Parcelize generates the Parcel code.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GetStudentInfoResponseGender(
    val code: Int?,
    val value: String?
) : Parcelable
