/*
 * Parcelable paging info: nullable page size as an Int, total count kept as a String.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CourseListPage(
    val pageSize: Int?,
    val totalCount: String?
) : Parcelable
