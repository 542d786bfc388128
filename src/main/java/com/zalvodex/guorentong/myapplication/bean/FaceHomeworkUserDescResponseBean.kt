/*
 * Carries the member's homework record as a response type.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * Extends ApiResponse, and the record sits one level deeper, at data.data.
 */
data class FaceHomeworkUserDescResponseBean(
	val clouddiskServerHost: String?,
	val ct: Long?,
	val data: FaceHomeworkUserDescResponseData?
) : ApiResponse()
