/*
 * Extends ApiResponse and adds a nullable member-info payload in data.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MemInfoResponseBean(
    val data: MemInfoResponseData?
) : ApiResponse() {

}
