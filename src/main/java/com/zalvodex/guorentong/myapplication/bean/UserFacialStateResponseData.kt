/*
 * Holds two nullable Int values, where faceState is read-only and facialCfg can be reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UserFacialStateResponseData(
    val faceState: Int?,
    var facialCfg: Int?
)
