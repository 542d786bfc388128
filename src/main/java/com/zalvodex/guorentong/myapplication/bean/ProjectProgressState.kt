package com.zalvodex.guorentong.myapplication.bean

//progress	object	进度状态
//- code	int	状态代码
//- value	string	状态名称
data class ProjectProgressState(
    val code: Int,
    val value: String
)
