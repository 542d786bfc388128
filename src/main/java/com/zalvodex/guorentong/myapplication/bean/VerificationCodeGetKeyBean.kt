package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

//获取密钥
data class VerificationCodeGetKeyBean(
    val data: VerificationCodeGetKeyData
): ApiResponse()
