/*
 * Adds an optional payload and a nullable, mutable integer flag to ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class SubmitTrainExperienceResponseBean(
    val data: SubmitTrainExperienceResponseData?,
    var flag: Int?
) : ApiResponse()
