/*
 * Wraps the non-null list of CourseModuleResponseModule entries from the response.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseModuleResponseData(
    val moduleList: List<CourseModuleResponseModule>
)
