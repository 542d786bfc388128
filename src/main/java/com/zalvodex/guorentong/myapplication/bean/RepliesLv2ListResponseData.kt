/*
 * Holds one reply record as immutable fields: counts and flags come as strings, the reply time as
 * a Long, nested replies as an untyped list, and two expansion fields of different types.
 */
package com.zalvodex.guorentong.myapplication.bean

data class RepliesLv2ListResponseData(
    val adminReply: String,
    val bbsId: String,
    val content: String,
    val headerUrl: String,
    val id: String,
    val isExpand: Any,
    val likeCount: String,
    val likeFlag: String,
    val memberId: String,
    val memberName: String,
    val orgId: String,
    val repliesLv2: List<Any>,
    val replyCount: String,
    val replyId: String,
    val replyTime: Long,
    val sfDiary: Int,
    val isExpanded: Int
)
