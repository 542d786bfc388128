/*
 * Adds a nullable payload of student id and item list to ApiResponse's fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class FaceProjectCompleteInfoResponseBean(
    val data: FaceProjectCompleteInfoResponseData?
) : ApiResponse()
