package com.zalvodex.guorentong.myapplication.bean

//问卷星回调实体类
data class QuestionnaireCallbackBean(
    val platform: String?,
    val projectId: String?,
    val selId: String?,
    val subid: String?,
    val wjId: String?
)
