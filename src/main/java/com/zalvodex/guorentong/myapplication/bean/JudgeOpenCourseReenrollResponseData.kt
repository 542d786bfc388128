/*
 * Payload holding a single nullable Int reEnroll value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JudgeOpenCourseReenrollResponseData(
    val reEnroll: Int?
)
