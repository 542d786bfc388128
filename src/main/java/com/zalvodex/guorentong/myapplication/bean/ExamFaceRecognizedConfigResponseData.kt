/*
 * Holds a single nullable facialCfg integer, so callers must handle its absence.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ExamFaceRecognizedConfigResponseData(
    val facialCfg: Int?
)
