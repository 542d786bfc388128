/*
 * Extends ApiResponse with a nullable data field that holds the sign-in record.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ProjectSignInRecordResponseBean(
    val data: ProjectSignInRecordResponseData?
) : ApiResponse()
