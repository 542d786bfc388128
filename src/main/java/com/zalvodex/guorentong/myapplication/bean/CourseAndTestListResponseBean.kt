/*
 * Adds a nullable data payload to the ApiResponse base for a course and test list.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CourseAndTestListResponseBean(
    val `data`: CourseAndTestListResponseData?
):ApiResponse()
