package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A face-to-face project as its description page shows it: the class, what the project has
 * (homework, files, a questionnaire) and the user's certificate (certificateState 1 means issued).
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class FaceProjectDescProjectInfo(
    val projectName: String?,
    val classesId: String?,
    val classesName: String?,
    val classesSlogan: String?,
    val accountCount: Int?,
    val hasTask: Boolean?,
    val hasFile: Boolean?,
    val hasNaire: Boolean?,
    val certificateState: Int?,
    val certificateCreateTime: String?,
    val certificateNumber: String?,
    val discription: String?
) : Parcelable
