/*
 * Sits between the response bean and the record itself.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * data is nullable, so callers must check it before reading the record.
 */
data class FaceHomeworkUserDescResponseData(
	val data: FaceHomeworkUserDescData?
)
