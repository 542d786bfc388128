/*
 * Holds one student's profile record as an immutable data class that can be passed between Android
 * components through a Parcel, with nested file, gender and dictionary entries carried inside it.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The Parcelize plugin generates the Parcel code, so the lint check for a hand-written CREATOR is
 * suppressed. Every property is nullable, and the nested file, gender and dictionary types must
 * also be Parcelable.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class GetStudentInfoResponseUser(
    val birthday: Long?,
    val categoryId: String?,
    val categoryName: String?,
    val chkDisabled: Boolean?,
    val degree: Int?,
    val degreeName: String?,
    val diploma: Int?,
    val diplomaName: String?,
    val duties: String?,
    val dutiesName: String?,
    val email: String?,
    val files: List<GetStudentInfoResponseFile>?,
    val gender: GetStudentInfoResponseGender?,
    val id: String?,
    val identity: String?,
    val loginUserid: String?,
    val loginUsername: String?,
    val mobile: String?,
    val nation: String?,
    val politicalStatus: Int?,
    val politicalStatusName: String?,
    val postalAddress: String?,
    val quitExplain: String?,
    val quitName: String?,
    val quitReason: String?,
    val quitState: Int?,
    val rank: String?,
    val rankName: String?,
    val realname: String?,
    val rootSelId: String?,
    val selUserid: String?,
    val studentDicts: List<GetStudentInfoResponseStudentDict>?,
    val studentId: String?,
    val unitName: String?
) : Parcelable
