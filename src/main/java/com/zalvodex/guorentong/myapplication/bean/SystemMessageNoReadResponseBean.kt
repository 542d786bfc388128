/*
 * Response with a message count summary, made Parcelable by @Parcelize so it can travel in a
 * Bundle or Intent; this needs its nested data type to be Parcelable too.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable

import app.api.ApiResponse

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SystemMessageNoReadResponseBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: SystemMessageNoReadResponseData?
) : ApiResponse(),Parcelable
