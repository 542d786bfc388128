/*
 * Extends ApiResponse; the template fields sit two levels down, under data.data.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class FaceHomeworkTemplateDescResponseBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: FaceHomeworkTemplateDescResponseData?
) : ApiResponse()
