/*
 * Describes one punch record with an id, a time and a type, all kept as nullable strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectSignInStatePunch(
    val id: String?,
    val punchTime: String?,
    val type: String?
)
