/*
 * Live-room entry details. Only platformRange is non-null, so it must be present when the object
 * is built.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PasswordIntoLiveResponseData(
    val domain: String?,
    val roomnum: String?,
    val type: String?,
    val url: String?,
    val liveType:Int?,
    val liveUserId: String?,
    val platformRange: Int,
    val password:String?
)
