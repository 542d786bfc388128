/*
 * Holds a live item's name, progress and study time, all as nullable strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ItemDescStatisticsStudyFileLive(
    val totalProgressStr: String?,
    //完成进度
    val studyTime: String?,
    //学习时长
    val name: String?
)
