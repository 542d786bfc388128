/*
 * Homework list response extending ApiResponse; its data, page, ct and host fields are all
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class TeamProjectHomeworkListResponseBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: List<TeamProjectHomeworkListResponseData>?,
    val page: TeamProjectHomeworkListPage?
) : ApiResponse()
