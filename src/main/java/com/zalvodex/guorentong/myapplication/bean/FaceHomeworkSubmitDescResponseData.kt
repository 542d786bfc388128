/*
 * Holds one member's homework submission and its review: answers, score, comment, attachments and
 * review log, with nearly every field nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only attachmentName and returnReason have defaults, so callers must pass every other field;
 * taskReviewLogVOList cannot be null, while attachmentInfoList can.
 */
data class FaceHomeworkSubmitDescResponseData(
    val memberName: String?,
    val account: String?,
    val memberId: String?,
    val submitTime: String?,
    var reviewTime: String?,
    val score: String?,
    val reviewResult: String?,
    val title: String?,
    val attachment: String?,
    val templateAnswer: String?,//模板答案
    val memberAnswer: String?,//学员答案
    val comment: String?, //批语
    val analysis: String?, //解析
    val submitStatus: Int?,//作业提交状态
    var reviewStatus: Int?,//批改状态
    var attachmentName: String? = null,
    var returnReason: String? = null,
    var taskReviewLogVOList: List<FaceHomeworkUserDescTaskReviewLogVO>,
    var attachmentInfoList: List<FaceHomeworkAttachmentInfo>?
)
