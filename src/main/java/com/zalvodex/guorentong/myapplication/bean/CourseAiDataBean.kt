/*
 * Carries a nullable name and video id, with value equality from the data class.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseAiDataBean(
    val name: String?,
    val videoId: String?
)
