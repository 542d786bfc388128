/*
 * Response wrapper whose nullable payload holds a nullable Boolean, so callers unwrap two nullable
 * levels.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CheckWhetherJoinBean(
    val data: CheckWhetherJoinResponseData?
):ApiResponse()
