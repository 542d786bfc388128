/*
 * Describes one lesson menu entry: video and file identifiers, free viewing time, playback and
 * study progress, and a nullable list of LessonMenuListResponseUrl playback sources.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every field is nullable; only progress and studyProgress are var, so they alone can be
 * reassigned after construction.
 */
data class LessonMenuListResponseData(
    val ccKey: String?,
    val ccSiteId: String?,
    val ccVideoId: String?,
    val coursewareType: Int?,
    val duration: String?,
    val durationText: String?,
    val fileId: String?,
    val fileUrl: String?,
    val freetime: Int?,
    val id: String?,
    val name: String?,
    val opencourseFreetime: Int?,
    val parentId: String?,
    //播放进度
    val playProgress: Long?,
    var progress: Double?,
    val progressId: String?,
    var studyProgress: Int?,
    val tag: String?,
    val token: String?,
    val transState: String?,
    val type: String?,
    val urls: List<LessonMenuListResponseUrl>?,
    val videoId: String?,
    val videoType: Int?,
    val aiOpenState: Int?
)
