/*
 * Immutable holder for one reply entry whose counts and flags, such as likeCount and likeFlag, are
 * kept as strings, while replyTime is a Long.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * isExpand (String) and isExpanded (Int) are separate fields, and repliesLv2 holds untyped
 * elements.
 */
data class RepliesLv2List2ResponseData(
    val adminReply: String,
    val bbsId: String,
    val content: String,
    val headerUrl: String,
    val id: String,
    val isExpand: String,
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
