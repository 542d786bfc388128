/*
 * Holds a nullable Int named display, so a missing value stays null rather than becoming zero.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CheckQuestionnaireResponseData(
    val display: Int?
)
