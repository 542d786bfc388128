/*
 * Wraps a nullable StudyRecordInfoResponseTwoData payload as an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class StudyRecordInfoResponseTwoBean(
    val data: StudyRecordInfoResponseTwoData?
) : ApiResponse()
