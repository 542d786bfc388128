/*
 * Groups study record list entries under a single segment id.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordSegmentListData(
    var segmentId: String,
    var studyRecordListDataList: MutableList<StudyRecordListData>
)
