/*
 * Value holder whose fields are all nullable, and whose contents stays untyped as Any.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgOrStudentResponseDict(
    val contents: Any?,
    val dictId: String?,
    val engName: String?,
    val name: String?,
    val pid: String?,
    val projectId: String?
)
