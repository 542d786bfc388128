/*
 * Response body whose data payload may be null, built on ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PartyFunctionResponseBean(val data: PartyFunctionResponseData?) :ApiResponse()
