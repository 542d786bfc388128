/*
 * Response body extending ApiResponse, carrying a host string, a ct value and a data payload that
 * can be reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class TodoThingResponseBean(
        val clouddiskServerHost: String?,
        val ct: Long?,
        var data: TodoThingResponseData?,
) : ApiResponse()
