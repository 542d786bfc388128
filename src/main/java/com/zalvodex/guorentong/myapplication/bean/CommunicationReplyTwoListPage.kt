package com.zalvodex.guorentong.myapplication.bean

/**
 * 二级回复列表 page 实体类
 * */
data class CommunicationReplyTwoListPage(
    val pageSize: Int,
    val totalCount: String
)
