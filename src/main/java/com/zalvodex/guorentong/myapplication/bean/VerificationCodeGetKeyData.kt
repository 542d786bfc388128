package com.zalvodex.guorentong.myapplication.bean

//获取密钥
data class VerificationCodeGetKeyData(
    val key: String
)
