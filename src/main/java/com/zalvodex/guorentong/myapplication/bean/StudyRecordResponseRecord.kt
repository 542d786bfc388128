/*
 * One breakdown row pairs a dictionary entry and its id with hour and score, both kept as strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordResponseRecord(
    var dics: DicsAllChildrenResponseData? = null,
    var dictId: String? = null,
    var hour: String? = null,
    var score: String? = null
)
