/*
 * Points response with a single PointsDataData record and an integer total, extending ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PointsDataBean(val data: PointsDataData, val total: Int) : ApiResponse()
