/*
 * API response in which the refund detail is reached through data.data, with both levels nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ApplyRefundDescResponseBean(val data: ApplyRefundDescResponseData?) : ApiResponse()
