package com.zalvodex.guorentong.myapplication.bean

//publishState	object	发布状态
//- code	int	状态代码
//- value	string	状态名称
data class ProjectPublishState(
    val code: Int,
    val value: String
)
