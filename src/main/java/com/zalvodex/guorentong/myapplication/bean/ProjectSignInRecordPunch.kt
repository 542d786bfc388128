/*
 * Pairs a punchTime with a type, both as nullable strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectSignInRecordPunch(
    val punchTime: String?,
    val type: String?
)
