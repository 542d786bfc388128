/*
 * Holds one Long ct value, used as the extra part of study list responses.
 */
package com.zalvodex.guorentong.myapplication.bean

data class GetStudyListResponseExtra(
    val ct: Long
)
