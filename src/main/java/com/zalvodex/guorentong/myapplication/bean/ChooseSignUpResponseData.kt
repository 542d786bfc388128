package com.zalvodex.guorentong.myapplication.bean

/**
 * @Description: 点击报名-响应-data
 */
data class ChooseSignUpResponseData(
    val id: String?
)
