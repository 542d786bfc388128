/*
 * Immutable payload pairing a nullable integer expiresTime with a nullable bizCode string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TjzjStudyData(
    val expiresTime: Int?,
    val bizCode: String?
)
