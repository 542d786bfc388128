/*
 * One playback source of a lesson entry, with URL, quality, encryption flag and metadata, all
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LessonMenuListResponseUrl(
    val encrypted: Int?,
    val hwVedioId: String?,
    val id: String?,
    val metaData: String?,
    val playType: String?,
    val quality: String?,
    val url: String?
)
