/*
 * Immutable meeting record whose generated equals, hashCode and copy cover all twenty-one nullable
 * properties.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MeetingListData(
    val conferenceId: String?,
    val createBy: String?,
    val createTime: Long?,
    val detailUrl: Any?,
    val endTime: Long?,
    val id: String?,
    val logoPath: Any?,
    val maxNum: Int?,
    val meetName: String?,
    val meetStatus: Int?,
    val meetTime: Long?,
    val meetingMode: Int?,
    val orgId: String?,
    val orgName: String?,
    val platformRange: String?,
    val progress: String?,
    val restrictDays: Int?,
    val sort: Int?,
    val startTime: Long?,
    val teachers: String?,
    val vmrId: Any?
)
