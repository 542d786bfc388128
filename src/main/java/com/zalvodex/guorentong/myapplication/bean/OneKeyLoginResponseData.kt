/*
 * Holds the fields of a one-key login result, each nullable so absent values stay null; expireTime
 * is typed Any, so it has no fixed type.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OneKeyLoginResponseData(
    val account: String?,
    val activeState: Int?,
    val expireTime: Any?,
    val lastLoginTime: Long?,
    val mobile: String?,
    val mobileState: String?,
    val preLoginTime: Long?,
    val pwdState: Int?,
    val realName: String?,
    val temporary: Boolean?,
    val token: String?,
    val userId: Long?,
    val password: String?
)
