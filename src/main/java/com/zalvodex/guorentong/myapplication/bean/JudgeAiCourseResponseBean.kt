/*
 * API response whose nullable data holds the AI course URL.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class JudgeAiCourseResponseBean(
    val data: JudgeAiCourseResponseData?
) : ApiResponse()
