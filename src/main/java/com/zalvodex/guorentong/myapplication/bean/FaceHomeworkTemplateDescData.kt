/*
 * Holds a homework template's task, member, class, course, answer and keyword fields with its
 * attachments, all nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only reviewType, coreKeyword and analysis are var and can change in place; the other fields need
 * copy().
 */
data class FaceHomeworkTemplateDescData(
    val taskName: String?,
    val taskType: Int?,
    val startTime: String?,
    val endTime: String?,
    var reviewType: Int?,
    val score: String?,
    val grade: String?,
    val title: String?,
    val memberId: String?,
    val memberName: String?,
    val account: String?,
    val mobile: String?,
    val templateAnswer: String?,
    val commonKeyword: String?,
    var coreKeyword: String?,
    var analysis: String?,
    val classId: String?,
    val className: String?,
    val courseId: String?,
    val courseName: String?,
    val id: String?,
    val classCourseId: String?,
    val attachmentInfoList: List<FaceHomeworkAttachmentInfo>?,// 附件列表
)
