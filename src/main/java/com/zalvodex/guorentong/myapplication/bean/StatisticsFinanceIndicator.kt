/*
 * Pairs an amount with a level name, both as strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StatisticsFinanceIndicator(
    val amount:String,
    val levelName:String
)
