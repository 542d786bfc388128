/*
 * Holds one integer loginViewState, with no default or allowed range set here.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenLessonNoLoginRequiredData(
    val loginViewState: Int
)
