/*
 * Pairs a nullable Int code with a nullable String value, and either one may be absent.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UserInfoResponseGender(
    val code: Int?,
    val value: String?
)
