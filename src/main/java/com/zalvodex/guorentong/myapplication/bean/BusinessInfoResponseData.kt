package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One business-information item of a student's record: a dictionary entry (dictId, dictType, name),
 * its current value and, for two-level and date-range entries, the first and second parts.
 * The values are var because the edit page writes the user's choices back into the item.
 * contents is the free text of a text entry; dictLength its maximum length, or for a number entry
 * the largest value, with minValue the smallest and dicFormat the decimal places allowed. An item
 * is shown only when isShow is 1; dateTime and endTime are timestamps.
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
    var dateTime: Long?,
    var endTime: Long?,
    var isSecond: Boolean = false,
    var contents: String? = null,
    var selectDictId: String? = null,
    var dictLength: Int = 0,
    var minValue: Int = 0,
    var dicFormat: Int = 0,
    var isShow: Int? = null
) : Parcelable
