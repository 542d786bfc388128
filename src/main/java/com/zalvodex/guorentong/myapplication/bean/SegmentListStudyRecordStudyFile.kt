/*
 * Project study record grouping segment records with overall cycle and score totals; all fields
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SegmentListStudyRecordStudyFile(
    val projectId: String?,
    val segmentStudyFiles: List<SegmentListStudyRecordSegmentStudyFile?>?,
    val totalCycle: String?,
    val totalScore: Double?
)
