/*
 * Extends ApiResponse with a non-null ExamFaceRecognizedConfigResponseData payload that carries
 * one integer setting.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ExamFaceRecognizedConfigResponseBean(
    val data: ExamFaceRecognizedConfigResponseData
) : ApiResponse()
