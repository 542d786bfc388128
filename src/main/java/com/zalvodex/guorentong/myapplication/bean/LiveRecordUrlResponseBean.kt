package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * @param data The data object containing the url of record
 */
data class LiveRecordUrlResponseBean(
        val data: LiveRecordUrlResponseData
) : ApiResponse()
