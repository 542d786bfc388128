/*
 * Holds the third-party login reply payload; every field is nullable and must be checked before
 * use.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ThirdLoginResponseData(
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
