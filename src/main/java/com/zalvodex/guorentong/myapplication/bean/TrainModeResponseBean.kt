/*
 * Extends ApiResponse; data is nullable, so callers must null-check before reaching trainMode.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class TrainModeResponseBean(
    val data: TrainModeResponseData?
):ApiResponse()
