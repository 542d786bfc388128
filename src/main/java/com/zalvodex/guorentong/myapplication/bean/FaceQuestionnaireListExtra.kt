/*
 * Wraps a single non-null currTime value that goes with a questionnaire list.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceQuestionnaireListExtra(
    val currTime: Long
)
