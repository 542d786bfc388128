/*
 * Holds one segment's study record: its item files, sort order, cycle, percentage and score
 * totals, and whether it is the current segment.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SegmentListStudyRecordSegmentStudyFile(
    val current: Boolean?,
    val itemStudyFileVos: List<SegmentListStudyRecordItemStudyFileVo?>?,
    val segSort: Int?,
    val segmentId: String?,
    val segmentName: String?,
    val totalCycle: String?,
    val totalPct: String?,
    val totalScore: Double?
)
