/*
 * Carries the results of an offline check as a boolean flag, integer states, project ids and class
 * ids; @Parcelize generates the Parcelable code, so instances can be put into Android Intents or
 * Bundles.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OfflineCheckStateData(
    val flag: Boolean,
    val courseState: Int,
    val orgStudentState: Int,
    val projectState: Int,
    val system: Int,
    val projectId: String,
    val subProjectId: String,
    val rootSelId: String,
    val classState: Int,
    val classIdList: ArrayList<String>
) : Parcelable
