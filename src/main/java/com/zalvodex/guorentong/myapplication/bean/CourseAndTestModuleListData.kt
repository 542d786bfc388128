/*
 * Holds the id and name of one module, and both may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseAndTestModuleListData(
    val id: String?,
    val name: String?
)
