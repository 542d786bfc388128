/*
 * Holds account fields returned by sign-up, including a token; every field is nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * service is typed Any?, so callers must cast it before use.
 */
data class SignUpAccountResponseData(
        val pwdState: Int?,
        val lastLoginTime: Long?,
        val service: Any?,
        val mobileState: String?,
        val activeState: Int?,
        val mobile: String?,
        val userId: Long?,
        val account: String?,
        val token: String?,
        val realName: String?
)
