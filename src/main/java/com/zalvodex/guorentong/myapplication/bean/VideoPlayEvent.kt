/*
 * Describes one video playback event with course, video, timing and progress values. projectId,
 * segId and itemId default to null and can be left out, but actionTimeId must always be passed,
 * even as null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class VideoPlayEvent(
        var eventType: String,
        var eventAction: String?,
        var courseId: Long,
        var course_type: String,
        var compulsory: String,
        var videoId: Long,
        var videoPlayTime: Long,
        var actionTimeId: Long?,
        var projectId: Long? = null,
        var segId: Long? = null,
        var itemId: Long? = null,
        var videoDuration: Long,
        var courseDuration: Long,
        var videoType: Int,
        var progress: Double

)
