/*
 * Holds a token reply's fields; each is a nullable String, so any may be absent.
 */
package com.zalvodex.guorentong.myapplication.bean

data class AppAuthTokenResponseData(
    val appId: String?,
    val expireTime: String?,
    val nonce: String?,
    val signature: String?,
    val token: String?,
    val userEmail: String?,
    val userId: String?,
    val userName: String?,
    val userPhone: String?
)
