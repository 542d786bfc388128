/*
 * Holds two integer flags, budgetFlag and creditState, nested inside the project statistics data.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndProjectStatisticsIsShow(
    val budgetFlag: Int,
    val creditState: Int
)
