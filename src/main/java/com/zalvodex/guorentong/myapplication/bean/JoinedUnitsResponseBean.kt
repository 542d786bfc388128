/*
 * Parcelable API response carrying a nullable list of joined units.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import app.api.ApiResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class JoinedUnitsResponseBean(
    val data: List<JoinedUnitsResponseData>?
) : ApiResponse(), Parcelable
