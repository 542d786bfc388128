/*
 * Adds a nullable payload carrying one flag to ApiResponse's common fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class FaceProjectCheckNeedInfoResponseBean(
    val data: FaceProjectCheckNeedInfoResponseData?
) : ApiResponse()
