package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * <p>
 * 第三方登录响应实体
 *
 */
data class ThirdLoginResponseBean(val data: ThirdLoginResponseData) : ApiResponse()
