/*
 * Carries study timing state: playback and course progress, check-in image, method and delay.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Progress values arrive as strings except validProgress, which is a mutable Int; clockInBean is
 * always required.
 */
data class StudyTimingExperienceResponseData(
    val videoProgress: String?,///点播播放进度
    var validProgress: Int?, ////有效进度
    val progress: String?,   //课程进度
    val id: String?,
    val verificationImagePath: String?,//打卡图片链接
    val nowTime: String?,//当前时间
    val imageCode: String?,
    val qrUrl: String?,
    val clockinType: Int?,//打卡方式
    val countDown: Int?,//打卡延迟时间
    var showTimeLimitFlag: Boolean = false,
    var clockInBean: ClockInBean
)
