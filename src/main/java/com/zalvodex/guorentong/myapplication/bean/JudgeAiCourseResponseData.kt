/*
 * Payload carrying a single nullable course URL string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JudgeAiCourseResponseData(
    val icourseUrl: String?
)
