/*
 * Wraps a ProjectSignInStateData payload in an ApiResponse, and the data field may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ProjectSignInStateResponseBean(
    val data: ProjectSignInStateData?
) : ApiResponse()
