package com.zalvodex.guorentong.myapplication.bean

import api.BaseResponse

/**
 * <p>
 * 第三方登录响应实体
 *
 */
data class ThirdLoginResponseBean(val data: ThirdLoginResponseData) : BaseResponse()
