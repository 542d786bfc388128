/*
 * Login response that wraps WechatLoginResponseData on top of ApiResponse's shared fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class WeChatLoginResponseBean(
    val data: WechatLoginResponseData
) : ApiResponse()
