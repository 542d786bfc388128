/*
 * Immutable record of three nullable fields with no defaults, so each construction must pass all
 * three.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ChooseProjectEnrollListResponseExtra(
    val ct: Long?,
    val enable: Int?,
    val rootSelId: String?
)
