package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import app.api.ApiResponse
import kotlinx.android.parcel.Parcelize

/**
功能：课程页面，后台返回的数据 数据类
*/
@SuppressLint("ParcelCreator")
@Parcelize
data class CourseListDescBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val `data`: List<CourseListData>?,
    val page: CourseListPage?
) : ApiResponse(), Parcelable
