/*
 * Holds one merchant manager record as nullable strings covering account, contact, credit,
 * description and user id fields, and can be written to and read from a Parcel.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MerchantManagerData(val account: String?,
                               val categoryId: String?,
                               val contactsMobile: String?,
                               val contactsName: String?,
                               val deductCredit: String?,
                               val description: String?,
                               val email: String?,
                               val id: String?,
                               val loginUserId: String?,
                               val mobile: String?,
                               val name: String?,
                               val realName: String?,
                               val remark: String?,
                               val rootSelId: String?,
                               val selUserId: String?):Parcelable
