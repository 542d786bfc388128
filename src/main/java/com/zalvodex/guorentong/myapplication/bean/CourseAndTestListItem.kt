/*
 * Holds the values of one course or test entry as a data class, so two entries with equal values
 * compare equal and can be copied with changes.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every property is nullable, and breakRule, examFaceState, fixedHour and sort are typed Any?, so
 * their values stay in whatever form they arrive.
 */
data class CourseAndTestListItem(
    val assessNumTimes: Int?,
    val autoReview: Int?,
    val breakRule: Any?,
    val centralizationExam: Int?,
    val checkAssessment: Int?,
    val checkSubmit: Int?,
    val chooseNumTimes: Int?,
    val convertHour: Int?,
    val convertNum: Int?,
    val courseType: Int?,
    val creditRule: Int?,
    val cumulativeHour: Int?,
    val examFaceState: Any?,
    val fileNum: Int?,
    val fixedHour: Any?,
    val fromItemId: String?,
    val hourConfig: Int?,
    val id: String?,
    val progressPercentage: Int?,
    val ratio: Int?,
    val segmentId: String?,
    val sort: Any?,
    val title: String?,
    val type: String?,
    val wordsNum: Int?
)
