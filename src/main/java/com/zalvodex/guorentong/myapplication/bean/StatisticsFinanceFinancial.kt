/*
 * Holds budget, settlement and over values as strings, plus an Int state.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StatisticsFinanceFinancial(
    val budget: String,
    val overValue: String,
    val settlement: String,
    val state: Int

)
