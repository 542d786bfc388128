/*
 * Immutable record of one member's progress through a course's study and exam, with data-class
 * equality and copy.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every field is non-null; the Any-typed ones hold values of unknown type and must be checked or
 * cast before use.
 */
data class ItemStudyFileMeetingExam( //考试
    val classId: Any,
    val courseExamProgress: String,
    val courseId: String,
    val courseProgress: Int,
    val courseProgressStr: Any,
    val createTime: Any,
    val delFlag: Any,
    val duration: String,
    val durationStr: String,
    val id: Any,
    val ip: Any,
    val memberId: String,
    val name: String,
    val projectId: Any,
    val segId: Any,
    val segName: Any,
    val sourceType: Any,
    val studyTime: Long,
    val totalProgressStr: String,
    val totalStudyProgress: String,
    val updateTime: Any
)
