package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

//项目认证图片
data class ProjectCertificationPicResponseBean(val data: ProjectCertificationPicResponseData?):ApiResponse()
