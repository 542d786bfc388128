/*
 * Holds the optional member study situation object, so readers must null-check.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudySituationResponseData(
    val memStudySituationVo: MemStudySituationVo?
)
