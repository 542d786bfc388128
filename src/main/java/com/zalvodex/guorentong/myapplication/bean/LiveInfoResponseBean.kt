package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * @param data The data object containing the vo object
 */
data class LiveInfoResponseBean(
        val data: LiveInfoResponseData
) : ApiResponse()
