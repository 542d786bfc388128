/*
 * Carries one nullable Long, ct, as the extra block of the project-selection response.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ChooseStudyEnrollExtra(
    val ct: Long?
)
