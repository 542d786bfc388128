/*
 * Describes one unit entry linking a part to its category and project.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code, so lint's missing CREATOR warning is silenced.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class UnitListData(
    val categoryId: String,
    val createTime: Long,
    val id: String,
    val parentCategoryId: String,
    val parentCategoryName: String,
    val partId: String,
    val partName: String,
    val partType: Int,
    val projectId: String,
    val projectName: String,
    val updateTime: Long
): Parcelable
