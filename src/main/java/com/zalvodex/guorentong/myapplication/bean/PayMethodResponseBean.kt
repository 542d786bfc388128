/*
 * An ApiResponse carrying an optional PayMethodResponseData payload with no default.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PayMethodResponseBean(
    var data: PayMethodResponseData?,
) : ApiResponse()
