/*
 * Carries a page of study-record category items as an ApiResponse; only the list is nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class StudyRecordCategoryCustomResponseBean(
	val clouddiskServerHost: String,
	val ct: Long,
	val data: List<StudyRecordCategoryCustomResponseData>?,
	val extra: Any,
	val page: Page
) : ApiResponse()
