/*
 * Parcelable record with only non-null fields, so every value must be supplied; @Parcelize
 * generates the parcel code.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CreateByTjzjResponseData(
    val result: String,
    val classCode: String,
    val recordVideoState: Int,
    val recordVideoTime: Int,
    val videoStartFace: Int,
    val videoPlayRecord: Int,
    val realNameAuth: Int
) : Parcelable
