/*
 * Wraps OrgsResponseData as the data payload of an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MineOrgsResponseBean(
    val data: OrgsResponseData
): ApiResponse()
