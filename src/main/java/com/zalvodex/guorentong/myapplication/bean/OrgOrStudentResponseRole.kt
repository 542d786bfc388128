/*
 * Value holder for id, name, projectId and an integer type, all nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgOrStudentResponseRole(
    val id: String?,
    val name: String?,
    val projectId: String?,
    val type: Int?
)
