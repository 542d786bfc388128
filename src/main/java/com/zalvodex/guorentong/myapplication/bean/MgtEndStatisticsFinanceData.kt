/*
 * Finance statistics payload: annual and indicator lists, one financial object, and an integer
 * isShow.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndStatisticsFinanceData(
    val annual: List<StatisticsFinanceAnnual>,
    val financial: StatisticsFinanceFinancial,
    val indicators: List<StatisticsFinanceIndicator>,
    val isShow: Int
)
