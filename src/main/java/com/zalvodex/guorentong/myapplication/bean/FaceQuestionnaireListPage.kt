/*
 * Holds questionnaire paging metadata: a nullable page size and a total count kept as a string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceQuestionnaireListPage(
    val pageSize: Int?,
    val totalCount: String?
)
