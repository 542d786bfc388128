package com.zalvodex.guorentong.myapplication.bean

/**
 * 二级回复列表 data 实体类
 * */
data class CommunicationReplyTwoListData(
    val adminReply: String,
    val bbsId: String,
    val content: String,
    val headerUrl: String,
    val id: String,
    val memberId: String,
    val memberName: String,
    val orgId: String,
    val replyCount: String,
    val replyId: String,
    val replyTime: Long,
    val sfDiary: Int, /*是否属于日记*/
    val likeCount: String,/*点赞数*/
    val likeFlag: String,/*是否点赞*/
    val isExpand: String,

    var repliesLv2: List<CommunicationReplyTwoListData>?/*二级回复  可能为空*/,
    var isExpanded: Int,
)
