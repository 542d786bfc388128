/*
 * Wraps optional study timing data in the shared ApiResponse type.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class StudyTimingResponseBean(val data: StudyTimingExperienceResponseData?) : ApiResponse()
