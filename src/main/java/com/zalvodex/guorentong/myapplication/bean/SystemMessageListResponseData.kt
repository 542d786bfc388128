/*
 * One system message entry; every field is nullable, and readFlag is the only mutable one.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SystemMessageListResponseData(
    val content: String?,
    val createTime: Long?,
    val hyperlink: String?,
    val id: String?,
    var readFlag: Int?,
    val urlName: String?
)
