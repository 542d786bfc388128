/*
 * Extends ApiResponse with a nullable clouddiskServerHost, a nullable ct and a nullable
 * FaceHomeworkSubmitDescResponseData payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class FaceHomeworkSubmitDescResponseBean (
        val clouddiskServerHost: String?,
        val ct: Long?,
        val data: FaceHomeworkSubmitDescResponseData?
): ApiResponse(){
}
