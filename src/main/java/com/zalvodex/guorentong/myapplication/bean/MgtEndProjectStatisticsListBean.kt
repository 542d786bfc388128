/*
 * Wraps the project statistics data as the data payload of an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MgtEndProjectStatisticsListBean(
    val data: MgtEndProjectStatisticsData
): ApiResponse()
