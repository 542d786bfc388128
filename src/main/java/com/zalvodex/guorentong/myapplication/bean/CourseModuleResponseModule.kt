/*
 * One module entry: non-null id and name, plus its Int course count.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseModuleResponseModule(
    val courseCount: Int,
    val id: String,
    val name: String
)
