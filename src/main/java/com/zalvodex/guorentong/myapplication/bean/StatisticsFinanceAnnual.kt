/*
 * Holds one annual finance name and value, both as strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StatisticsFinanceAnnual(
    val name:String,
    val value:String
)
