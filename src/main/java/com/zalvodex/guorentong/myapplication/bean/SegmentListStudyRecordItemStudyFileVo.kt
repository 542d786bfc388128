/*
 * Holds one study-file record as plain values, and every field is nullable, so callers must handle
 * each one being absent.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * As a data class, equality, hashCode and copy cover all twenty fields.
 */
data class SegmentListStudyRecordItemStudyFileVo(
    val assess: String?,
    val assessPassed: Int?,
    val checkAssessment: Int?,
    val convertHour: Int?,
    val convertNum: Int?,
    val creditRule: Int?,
    val cumulativeHour: Int?,
    val cycle: String?,
    val cycleFinish: Double?,
    val finish: String?,
    val fixedHour: String?,
    val hourConfig: Int?,
    val itemId: String?,
    val itemName: String?,
    val progressPercentage: Int?,
    val ratio: Int?,
    val score: Double?,
    val segmentId: String?,
    val type: Int?,
    val scorePublishState: Int?
)
