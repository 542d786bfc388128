/*
 * Wraps the password-login result in the shared ApiResponse base type, under data.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PasswordLoginResponseBean(val data: PasswordLoginResponseData): ApiResponse()
