package com.zalvodex.guorentong.myapplication.bean

/**
 * @param url The url of record
 */
data class LiveRecordUrlResponseData(
        val url: String
)
