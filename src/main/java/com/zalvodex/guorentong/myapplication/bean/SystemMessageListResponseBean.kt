/*
 * Wraps a system message list response: a nullable list of messages, extra data and paging info,
 * all on top of ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class SystemMessageListResponseBean(
    val `data`: List<SystemMessageListResponseData>?,
    val extra: SystemMessageListResponseExtra?,
    val page: SystemMessageListResponsePage?
) : ApiResponse()
