package com.zalvodex.guorentong.myapplication.bean

// 自定义档案页数据子项
data class CustomizeArchiveFormPageItem(
    val id: String,
    val fieldName: String,
    val create_time: String,
    val approvalComment: String,
    val approvalStatus: String
)
