/*
 * Holds a verification-code reply as an ApiResponse; its data may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class VerifyCodeResponse(var data: VerifyCodeResponseData?) : ApiResponse()
