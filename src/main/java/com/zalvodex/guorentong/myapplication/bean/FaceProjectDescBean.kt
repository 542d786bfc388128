/*
 * Parcelable ApiResponse subclass whose non-null fields hold a server host, a Long ct and project
 * details.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import app.api.ApiResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FaceProjectDescBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: FaceProjectDescData
) : ApiResponse(), Parcelable
