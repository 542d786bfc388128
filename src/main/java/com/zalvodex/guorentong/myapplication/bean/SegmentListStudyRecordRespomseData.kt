/*
 * Wraps a single optional study file, which callers must null-check.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SegmentListStudyRecordRespomseData(
    val studyFile: SegmentListStudyRecordStudyFile?
)
