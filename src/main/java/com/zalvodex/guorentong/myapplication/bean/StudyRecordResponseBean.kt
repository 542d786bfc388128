/*
 * Holds a user's yearly hour and score totals with their breakdown records; all properties are
 * mutable and default to null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordResponseBean(
    var totalHour: Int? = null,
    var idCard: String? = null,
    var totalScore: Int? = null,
    var trainingYear: Int? = null,
    var userId: String? = null,
    var records: List<StudyRecordResponseRecord>? = null
)
