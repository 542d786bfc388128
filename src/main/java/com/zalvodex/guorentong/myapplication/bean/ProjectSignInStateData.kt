/*
 * Holds a project's sign-in status codes, a work id and a nullable list of ProjectSignInStatePunch
 * records.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectSignInStateData(
    val punchState: Int?,
    val punchRule: Int?,
    val punchWay: Int?,
    val stuPunchState: Int?,
    val workId: String?,
    val punch: List<ProjectSignInStatePunch>?
)
