/*
 * Holds one ordered product's details, with every field nullable and prices kept as strings, and
 * is Parcelable so Android can pass it between components.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class OrderDetailResponseOrderX(
    val appUrl: String?,
    val dataId: String?,
    val daysExpire: String?,
    val id: String?,
    val logo: String?,
    val markedPrice: String?,
    val ordersId: String?,
    val productId: String?,
    val productName: String?,
    val productNum: String?,
    val productType: Int?,
    val salePrice: String?,
    val studyTimeConfig: Int?,
    val allowCustomPrice: Int?,
    val minPrice: String?,
    val maxPrice: String?
): Parcelable
