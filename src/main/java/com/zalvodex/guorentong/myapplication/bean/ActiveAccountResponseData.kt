/*
 * Account details returned on activation; every field is nullable, so any of them may be missing.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ActiveAccountResponseData(
    val lastLoginTime: Long?,
    val mobile: String?,
    val userId: Long?,
    val account: String?,
    val token: String?,
    val realName: String?
)
