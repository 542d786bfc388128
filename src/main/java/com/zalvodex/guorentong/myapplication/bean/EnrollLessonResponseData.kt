/*
 * Holds only a nullable state string for the enroll-lesson result.
 */
package com.zalvodex.guorentong.myapplication.bean

data class EnrollLessonResponseData(
    val state: String?
)
