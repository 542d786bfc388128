/*
 * Paging info for the message list; totalCount is a String while pageSize is an Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SystemMessageListResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
