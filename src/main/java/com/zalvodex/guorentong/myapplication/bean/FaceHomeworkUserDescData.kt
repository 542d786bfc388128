/*
 * Holds one member's record for a homework task, covering submission, review status, score,
 * answers and attachments, as a plain data holder with no logic.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every field is nullable and only attachmentName has a default, so all other arguments must be
 * passed; reviewTime, reviewStatus and attachmentName are var and can change after construction.
 */
data class FaceHomeworkUserDescData(
	val memberName: String?,
	val account: String?,
	val memberId: String?,
	val submitTime: String?,
	var reviewTime: String?,
	val score: String?,
	val reviewResult: String?,
	val title:String?,
	val attachment:String?,
	val templateAnswer:String?,
	val memberAnswer:String?,
	val comment:String?,
	val analysis:String?,
	val submitStatus:Int?,
	var reviewStatus:Int?,
	var attachmentName:String? = null,
	val grade:String?,
	val id :String?,
	val mobile : String?,
	val returnReason : String?,
	val reviewType : Int?,
	val taskName : String?,
	val taskReviewLogVOList: List<FaceHomeworkUserDescTaskReviewLogVO>?,
	val taskTemplateId:String?,
	val attachmentInfoList: MutableList<FaceHomeworkAttachmentInfo>?

)
