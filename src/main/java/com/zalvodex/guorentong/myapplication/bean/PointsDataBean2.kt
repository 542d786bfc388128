/*
 * Points response carrying a code, msg, a PointsDataData2 list and an untyped stack_trace.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PointsDataBean2(val code: String, val data: List<PointsDataData2>, val msg: String, val stack_trace: Any) : ApiResponse()
