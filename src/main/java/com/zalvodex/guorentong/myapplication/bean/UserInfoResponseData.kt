/*
 * Wraps a single nullable user object, so a response with no user keeps it null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UserInfoResponseData(
    val user: UserInfoResponseUser?

)
