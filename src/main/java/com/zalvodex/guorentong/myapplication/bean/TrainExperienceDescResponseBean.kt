/*
 * Serializable ApiResponse subclass whose only own field is a nullable data payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse
import kotlinx.serialization.Serializable

@Serializable
data class TrainExperienceDescResponseBean(
    val data: Data?,
) : ApiResponse()
