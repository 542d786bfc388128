/*
 * Extends ApiResponse with an optional payload, plus a non-null record list and segment id that
 * can be reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class SegmentListStudyRecordRespomseBean(
    val data: SegmentListStudyRecordRespomseData?,
    var list: List<StudyRecordListData>,
    var segmentId: String
) : ApiResponse()
