/*
 * ApiResponse carrying an optional payload; @Parcelize generates its Parcelable implementation
 * from the constructor property.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import app.api.ApiResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetStudentInfoResponse(val data: GetStudentInfoResponseData?) : ApiResponse(), Parcelable
