/*
 * Questionnaire payload that ProjectQuestionnaireBean carries as its data: a flag, a MemWjxInfo
 * and a url.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectQuestionnaireData(
    val flag: Boolean,
    val memWjxInfo: MemWjxInfo,
    val url: String
)
