/*
 * Parcelable wrapper around a nullable user; @Parcelize writes that single property.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetStudentInfoResponseData(val user: GetStudentInfoResponseUser?) : Parcelable
