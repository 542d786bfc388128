package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

//    data	object	接收信息
data class ProjectSignInInfoResponseBean (
    val data: ProjectSignInInfoData?
) : ApiResponse() {}
