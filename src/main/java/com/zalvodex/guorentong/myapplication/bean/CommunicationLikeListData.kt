/*
 * Immutable record of one like entry: ids, member name, header URL and a Long creation time.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CommunicationLikeListData(
    val createTime: Long,
    val headerUrl: String,
    val id: String,
    val memberId: String,
    val memberName: String,
    val projectBbsId: String
)
