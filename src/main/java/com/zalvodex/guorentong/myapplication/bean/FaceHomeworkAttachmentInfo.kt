/*
 * Holds an attachment's id, file name, URL and bizType, all nullable, and @Parcelize generates the
 * Parcelable implementation.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FaceHomeworkAttachmentInfo(
        val id: String?,
        val fileName: String?,
        val fileUrl: String?,
        val bizType: Int?
) :Parcelable
