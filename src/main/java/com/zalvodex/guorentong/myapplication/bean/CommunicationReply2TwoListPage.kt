/*
 * Paging values with an Int page size and a String total count, used as
 * CommunicationReplyTwo2ListBean's page.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CommunicationReply2TwoListPage(
    val pageSize: Int,
    val totalCount: String
)
