/*
 * Carries a member's identity and study counts; every field may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * The counts are strings, so parse them before doing any arithmetic.
 */
data class MemStudySituationVo(
    val name: String?,
    val mobile: String?,
    val realName: String?,
    val sex: Int?,
    val idCard: String?,
    val logoImage: String?,
    val nickname: String?,
    val openCourseNum: String?,//精品公开课作业数量
    val liveCourseNum: String?,//直播课作业数量
    val projectNum: String?,
    val insEntNum: String?
)
