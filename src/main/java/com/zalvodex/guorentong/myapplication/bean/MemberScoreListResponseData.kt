/*
 * Holds one member score entry.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * memberScore is a non-null Double, while id and readState may be null.
 */
data class MemberScoreListResponseData(
    val id: String?,
    val memberScore: Double,
    val readState: String?
)
