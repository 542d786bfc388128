/*
 * Plain holder for one to-do record with every field nullable; it has no serialization annotation.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TodoThingResponseData(
    val content: String?,
    val createTime: Long?,
    val hyperlink: String?,
    val id: String?,
    val readFlag: Int?,
    val urlName: String?,
)
