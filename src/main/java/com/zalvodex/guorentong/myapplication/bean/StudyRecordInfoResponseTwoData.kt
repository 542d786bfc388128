/*
 * Pairs clouddiskServerHost text with a StudyRecordInfoResponseTwoInfo; both fields are nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordInfoResponseTwoData(
    val clouddiskServerHost: String?,
    val info: StudyRecordInfoResponseTwoInfo?
)
