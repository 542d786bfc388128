/*
 * Extends ApiResponse with the no-login-required data as a non-null payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OpenLessonNoLoginRequiredResponseBean(
    val data: OpenLessonNoLoginRequiredData
) : ApiResponse()
