/*
 * Holds one member's record for a homework task as a Parcelable data class, so it can travel in an
 * Android Bundle or Intent. The record covers submission and review times, score, answers,
 * keywords, attachment lists and a review log list. Every property is a mutable var with a
 * default, so an empty instance can be built and filled in later.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the primary-constructor properties, so the element
 * types of the nested lists must themselves be parcelable. The Int status and type fields default
 * to -1 whenever no value is supplied.
 */
@Parcelize
data class FaceHomeworkDescData(

    var memberName: String? = null,
    var account: String? = null,
    var memberId: String? = null,
    var submitTime: String? = null,
    var reviewTime: String? = null,
    var score: String? = null,
    var reviewResult: String? = null,
    var title: String? = null,
    var attachment: String? = null,
    var templateAnswer: String? = null,
    var memberAnswer: String? = null,
    var comment: String? = null,
    var analysis: String? = null,
    var submitStatus: Int = -1,
    var reviewStatus: Int = -1,
    var taskName: String? = null,
    var taskType: Int = -1,
    var startTime: String? = null,
    var endTime: String? = null,
    var reviewType: Int = -1,
    var grade: String? = null,
    var mobile: String? = null,
    var commonKeyword: String? = null,
    var coreKeyword: String? = null,
    var attachmentName: String? = null,
    var returnReason: String? = null,
    var taskReviewLogVOList: List<FaceHomeworkUserDescTaskReviewLogVO?>? = null,
    var id: String? = null,
    var taskTemplateId: String? = null,
    var classId: String? = null,
    var className: String? = null,
    var courseId: String? = null,
    var courseName: String? = null,
    var classCourseId: String? = null,
    var attachmentInfoList: List<FaceHomeworkAttachmentInfo>? = null,
    var questionFileList: List<FaceHomeworkAttachmentInfo>? = null,
    var answerFileList: List<FaceHomeworkAttachmentInfo>? = null
) : Parcelable
