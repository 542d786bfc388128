package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

//菜单节点
@Parcelize
data class UserMenuRelationlistVo(
    val archiveId: String?,
    val children: List<UserMenuChildren>?,
    val fromMgName: String?,
    val id: String?,
    val iocUrl: String?,
    val name: String?,
    val pid: String?,
    val sort: Int?,
    val state: Int?,
    val sysState: Int?,
    val type: Int?
): Parcelable
