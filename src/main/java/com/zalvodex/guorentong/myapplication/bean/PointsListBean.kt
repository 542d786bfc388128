/*
 * Points list response with a code, PointsListData items and a total, made Parcelable.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import app.api.ApiResponse
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PointsListBean(val code: String, val data: List<PointsListData>, val total: Int) : ApiResponse(), Parcelable
