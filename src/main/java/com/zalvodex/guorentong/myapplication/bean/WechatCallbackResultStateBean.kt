/*
 * Records one share-SDK callback outcome; errorCode defaults to -100, and data and error default
 * to null when omitted.
 */
package com.zalvodex.guorentong.myapplication.bean

import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo

data class WechatCallbackResultStateBean(
    val state: Int,
    val platform: Platform?,
    val action: Int,
    val errorCode: Int? = -100,
    val data: BaseResponseInfo? = null,
    val error: Throwable? = null
)
