package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * Description: Request Result
 */
data class StudentSignUpConfigResponseBean(
    val data: StudentSignUpConfigResponseData?
):ApiResponse()
