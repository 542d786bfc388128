/*
 * Payload holding a single vrUrl string, which callers must treat as nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseVrUrlResponseData(
    val vrUrl: String?
)
