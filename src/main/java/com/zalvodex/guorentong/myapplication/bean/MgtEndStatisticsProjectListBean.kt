/*
 * Wraps the project statistics list data as the data payload of an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MgtEndStatisticsProjectListBean(
    val data: MgtEndStatisticsProjectData
): ApiResponse()
