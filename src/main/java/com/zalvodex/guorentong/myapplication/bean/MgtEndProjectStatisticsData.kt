/*
 * Pairs a list of project rows with one statistics object and one isShow object.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndProjectStatisticsData(
    val entity: List<MgtEndProjectStatisticslist>,
    val statistics: MgtEndProjectStatistics,
    val isShow: MgtEndProjectStatisticsIsShow
)
