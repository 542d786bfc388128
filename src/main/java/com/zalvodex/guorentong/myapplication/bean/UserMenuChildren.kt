/*
 * One menu entry whose fields may all be null, made Parcelable so it can travel between Android
 * components.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserMenuChildren(
        val archiveId:String?,
        val children: String?,
        val fromMgName: String?,
        val id: String?,
        val iocUrl: String?,
        val name: String?,
        val pid: String?,
        val sort: Int?,
        val state: Int?,
        val sysState: Int?,
        val type: Int?
):Parcelable
