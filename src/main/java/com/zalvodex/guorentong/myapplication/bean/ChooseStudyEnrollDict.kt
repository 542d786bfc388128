/*
 * One dictionary entry of a project in the project-selection response's dicts list, all fields
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ChooseStudyEnrollDict(
    val contents: Any?,
    val dictId: String?,
    val engName: String?,
    val name: String?,
    val pid: String?,
    val projectId: String?
)
