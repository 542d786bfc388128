/*
 * Holds one nullable attachment record as a Parcelable, so it can be passed between Android
 * components.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Lint cannot see the CREATOR that Parcelize generates, so its missing-CREATOR warning is
 * suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class GetStudentInfoResponseFile(
    val attachId: String?,
    val fileId: String?,
    val fileName: String?,
    val type: Int?,
    val itemId: String?
) : Parcelable
