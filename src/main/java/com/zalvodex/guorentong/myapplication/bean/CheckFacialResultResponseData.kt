/*
 * Facial check result where every field is nullable, so each one needs its own null check.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CheckFacialResultResponseData(
 val faceComparisonScore: Int?,
 val faceImageUrl: String?,
 val idCard: String?,
 val realName: String?,
 val verifyStatus: Int?
)
