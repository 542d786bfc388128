/*
 * Refund request details with every field nullable; @Parcelize makes it Parcelable, so it can be
 * put into Intents and Bundles.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ApplyRefundDescData(
    val id: String?,
    val productName: String?,
    val salePrice: String?,
    val refundState: Int?,
    //申请退费原因
    val refundReason: String?,
    val remark: String?,
    val createTime: Long?
):Parcelable
