/*
 * ApiResponse subclass whose data payload can be reassigned and may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class GenerateOrderResponseBean(var data: GenerateOrderResponseData?) : ApiResponse()
