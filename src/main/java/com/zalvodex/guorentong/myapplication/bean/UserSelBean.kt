package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

//用户选择
data class UserSelBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: List<UserSelData>,
    val extra: Any,
    val page: UserSelPage
): ApiResponse()
