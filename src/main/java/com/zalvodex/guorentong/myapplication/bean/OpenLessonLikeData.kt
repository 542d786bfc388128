/*
 * Carries a lesson's like count as a String with two separate Boolean flags.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenLessonLikeData(
    val likeCount: String,
    val liked: Boolean,
    val likeState: Boolean
)
