/*
 * Adds a nullable data payload on top of the shared ApiResponse base type.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * The generated equals, hashCode and toString use only data and ignore any fields inherited from
 * ApiResponse.
 */
data class ChooseSignUpResponseBean(
	val data: ChooseSignUpResponseData?
) : ApiResponse()
