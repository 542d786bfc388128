/*
 * Extends ApiResponse with a nullable data property, so every caller has to handle its absence.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UserFacialStateResponseBean(
    val data: UserFacialStateResponseData?
) : ApiResponse()
