/*
 * One notice entry, with a nullable id, a title and a Long publish time.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseNoticeListResponseData(
    val id: String?,
    val publishTime: Long?,
    val title: String?
)
