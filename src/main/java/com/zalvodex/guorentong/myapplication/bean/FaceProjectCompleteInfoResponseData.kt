/*
 * Ties a student id to its list of items; either may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectCompleteInfoResponseData(
    val studentId: String?,
    val infoSet: List<FaceProjectCompleteInfoDataInfo>?
)
