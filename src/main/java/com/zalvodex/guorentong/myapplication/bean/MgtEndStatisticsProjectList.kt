/*
 * One project statistics row: string id and levelName, integer num and trainingManTime.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndStatisticsProjectList(
    val id: String,
    val levelName: String,
    val num: Int,
    val trainingManTime: Int
)
