/*
 * Wraps a study-period payload as an ApiResponse; its data is non-null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class StudyPeriodResponseBean(
    val data: StudyPeriodResponseData
) : ApiResponse()
