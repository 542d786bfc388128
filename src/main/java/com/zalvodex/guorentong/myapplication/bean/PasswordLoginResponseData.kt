/*
 * Holds the account, token and login-attempt fields from a password login. Every field except
 * preLoginTime is nullable, so callers must check each one before use.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PasswordLoginResponseData(
    val lastLoginTime: Long?,
    val service: Any?,
    val activeState: Int?,
    val mobile: String?,
    val userId: Long?,
    val account: String?,
    val token: String?,
    val mobileState: String?,
    val pwdState: Int?,
    val wrongTimes: Int?,
    val loginAfter: Int?,
    val tryTimesLeft: Int?,//可尝试登陆次数
    val realName: String?,
    val preLoginTime: Long = 0L //上次登录时间，时间戳
) {
}
