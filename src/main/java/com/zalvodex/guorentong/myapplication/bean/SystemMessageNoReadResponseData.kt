/*
 * Content, count and creation time nested in the no-read response; it is Parcelable so the
 * enclosing bean can be parcelled.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SystemMessageNoReadResponseData(
    val content: String?,
    val count: Int?,
    val createTime: Long?
) : Parcelable
