/*
 * Holds an assessment's list of attached files plus a remark string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OfflineAssessmentDescriptionData(
    val files: List<OfflineAssessmentDescriptionFile>,
    val remark: String
)
