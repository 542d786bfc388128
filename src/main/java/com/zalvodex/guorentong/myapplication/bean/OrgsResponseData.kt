package com.zalvodex.guorentong.myapplication.bean

/**
 * 初始功能： 机构端登录返回
 */
data class OrgsResponseData(
    val org: String?
) {
}
