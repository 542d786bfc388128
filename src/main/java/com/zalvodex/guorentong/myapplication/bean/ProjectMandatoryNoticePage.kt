package com.zalvodex.guorentong.myapplication.bean

//page	object	分页
//- pageSize	int	显示的条数
//- totalCount	string	总条数
data class ProjectMandatoryNoticePage(
    val pageSize: Int,
    val totalCount: String
)
