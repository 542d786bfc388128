/*
 * Same field shape as OrgOrStudentResponseRole, and all four fields are nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgOrStudentResponseSubject(
    val id: String?,
    val name: String?,
    val projectId: String?,
    val type: Int?
)
