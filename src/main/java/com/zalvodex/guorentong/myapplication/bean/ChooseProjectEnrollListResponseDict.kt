/*
 * Immutable record of six nullable fields; contents accepts a value of any type.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ChooseProjectEnrollListResponseDict(
    val contents: Any?,
    val dictId: String?,
    val engName: String?,
    val name: String?,
    val pid: String?,
    val projectId: String?
)
