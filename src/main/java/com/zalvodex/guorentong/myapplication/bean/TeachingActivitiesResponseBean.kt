/*
 * Response wrapper holding one nullable TeachingActivitiesResponseData on top of ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class TeachingActivitiesResponseBean(
    val data: TeachingActivitiesResponseData?
) : ApiResponse()
