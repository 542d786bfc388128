/*
 * Holds one review log entry: operation, operator, time and reason.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FaceHomeworkSubmitDescReviewLog(
    val id: String?,
    val operate_type: String?,
    val operator_id: String?,
    val operator_name: String?,
    var operate_time: String?,
    val reason: String?
) : Parcelable
