/*
 * ApiResponse subclass with teacher list data, an untyped extra and paging info; every field is
 * nullable, so readers must null-check.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class FaceProjectTeacherListResponseBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: List<FaceProjectTeacherListResponseData>?,
    val extra: Any?,
    val page: FaceProjectTeacherListResponsePage?
) : ApiResponse()
