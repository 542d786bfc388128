package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * <p>
 * 登录返回的数据
 */


data class MobileLoginResponseBean(val data:MobileLoginResponseData):ApiResponse()
