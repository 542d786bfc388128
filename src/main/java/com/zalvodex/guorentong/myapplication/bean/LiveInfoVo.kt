/*
 * Holds the live fields carried as LiveInfoResponseData.vo; every property is a nullable String,
 * so callers must handle missing values.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LiveInfoVo(
        val domain: String?,
        val liveId: String?,
        val playpass: String?,
        val clientpass: String?,
        val recordId: String?,
        val recordpass: String?,
        val liveUserId: String?,
        val liveName: String?,
        val userName: String?
)
