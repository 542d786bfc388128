/*
 * Holds the user fields returned by login; every field is nullable, so callers must handle absent
 * values.
 */
package com.zalvodex.guorentong.myapplication.bean

data class WechatLoginResponseData(
    val pwdState: Int?,
    val lastLoginTime: Long?,
    val service: Any?,
    val mobileState: String?,
    val activeState: Int?,
    val mobile: String?,
    val userId: Long?,
    val account: String?,
    val token: String?
)
