/*
 * Adds a non-null BehaviorVerifyPicResponseData payload to the fields inherited from ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class BehaviorVerifyPicResponseBean(
        val data: BehaviorVerifyPicResponseData,
) : ApiResponse()
