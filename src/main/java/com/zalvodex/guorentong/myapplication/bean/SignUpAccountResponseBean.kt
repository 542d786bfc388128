/*
 * Carries sign-up account data as the payload of an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class SignUpAccountResponseBean(val data: SignUpAccountResponseData) : ApiResponse()
