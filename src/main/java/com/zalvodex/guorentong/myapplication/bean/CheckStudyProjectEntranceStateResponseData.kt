/*
 * Entrance state payload in which type is a non-null Int and classId may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CheckStudyProjectEntranceStateResponseData(
    val type: Int,
    val classId: String?
)
