package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One business-information item of a student's record: a dictionary entry (dictId, dictType, name),
 * its current value and, for two-level and date-range entries, the first and second parts.
 * The values are var because the edit page writes the user's choices back into the item.
 */
@Parcelize
data class BusinessInfoResponseData(
    var dictId: String?,
    var dictType: Int?,
    var name: String?,
    var value: String?,
    var firstValue: String?,
    var firstValueId: String?,
    var secondValue: String?,
    var secondValueId: String?,
    var isRequired: Int?,
    var dateTime: String?,
    var endTime: String?,
    var second: Boolean = false
) : Parcelable
