/*
 * Wraps nullable record list data and paging info as an ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class StudyRecordListResponseBean(
    val data: List<StudyRecordListResponseData>?,
    val page: StudyRecordListResponsePage?,
) : ApiResponse()
