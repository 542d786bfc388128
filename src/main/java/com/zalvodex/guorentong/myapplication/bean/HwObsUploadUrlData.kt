/*
 * Carries the one url string nested inside HwObsUploadUrlBean's data.
 */
package com.zalvodex.guorentong.myapplication.bean

data class HwObsUploadUrlData(
    val url: String
)
