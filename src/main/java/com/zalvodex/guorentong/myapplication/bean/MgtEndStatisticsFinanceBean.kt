/*
 * Wraps the finance statistics data as the data payload of an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MgtEndStatisticsFinanceBean(
    val data: MgtEndStatisticsFinanceData
): ApiResponse()
