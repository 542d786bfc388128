package com.zalvodex.guorentong.myapplication.bean

//用户选择
data class UserSelPage(
    val pageSize: Int,
    val totalCount: String
)
