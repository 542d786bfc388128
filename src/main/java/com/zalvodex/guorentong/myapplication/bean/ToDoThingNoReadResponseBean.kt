/*
 * Parcelable API response with a host string, a Long ct and nested data; Parcelize writes only
 * these constructor properties into the Parcel.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import app.api.ApiResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ToDoThingNoReadResponseBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: ToDoThingNoReadResponseData?

) : ApiResponse(), Parcelable
