/*
 * Wraps LoginErrorResponseData as data; unlike the sibling beans, it does not extend ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LoginErrorResponse(
        val data: LoginErrorResponseData
)
