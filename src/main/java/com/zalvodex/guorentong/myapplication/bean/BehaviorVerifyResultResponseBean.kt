/*
 * Extends ApiResponse with a payload that, unlike the picture response, may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class BehaviorVerifyResultResponseBean(
        val data: BehaviorVerifyResultResponseData?,
) : ApiResponse()
