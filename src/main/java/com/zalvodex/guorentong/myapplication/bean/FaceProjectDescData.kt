/*
 * Parcelable holder for the project info nested under the response's data field.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FaceProjectDescData(
    val projectInfo: FaceProjectDescProjectInfo
) : Parcelable
