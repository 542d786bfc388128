/*
 * Holds one project entry from the list, so it can be passed between Android components as a
 * Parcelable.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MgtEndProjectListData(
    val canDelete: Boolean,
    val canEdit: Boolean,
    val canManage: Boolean,
    val chkDisabled: Boolean,
    val closeState: Int,
    val createTime: Long,
    val endTime: Long,
    val enrollState: Int,
    val enrollType: String?,
    val id: String?,
    val logoImage: String?,
    val name: String?,
    val orgId: Int,
    val publishState: String?,
    val showClose: Int,
    val startTime: Long,
    val state: String?,
    val trainTypes: String?,
    val trainingMaterials: String?
) : Parcelable
