package com.zalvodex.guorentong.myapplication.bean

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default, so kotlinx.serialization still expects each key
 * in the JSON (an explicit null is accepted) unless the Json instance sets explicitNulls = false.
 * The project* category fields are var, so they can be reassigned after decoding.
 */
@Serializable
data class TrainExperienceDescResponseTrain(
    val account: String?,
    val assortmentCode: String?,
    val assortmentName: String?,
    val auditState: Int?,
    val auditTime: String?,
    val auditorName: String?,
    val auditorWorkUnit: String?,
    val businessDicts: List<TrainExperienceDescResponseBusinessDict>?,
    val certificate: TrainExperienceDescResponseCertificate?,
    val createTime: Long?,
    val fileJson: List<TrainExperienceDescResponseFileJson?>?,
    val id: String?,
    val idCard: String?,
    val levelCode: String?,
    val levelName: String?,
    val mobile: String?,
    val newestTrainId: String?,
    val projectName: String?,
    val reason: String?,
    val reasonList: @Contextual Any?,
    val remark: String?,
    val sex: Int?,
    val source: Int?,
    val storageSpaceName: String?,
    val studyHours: Int?,
    val studyScore: Int?,
    val trainingEndTime: Long?,
    val trainingPlace: String?,
    val trainingStartTime: Long?,
    val trainingType: String?,
    val trainingWorkUnit: String?,
    val trainingYear: Int?,
    val userName: String?,
    val workTaskName: @Contextual Any?,
    val workUnitName: String?,
    var projectMode:StudyRecordCategoryResponseData?,
    var projectLevel:StudyRecordCategoryResponseData?,
    var projectFunction:StudyRecordCategoryResponseData?,
    var projectCategory:StudyRecordCategoryResponseData?,
    var projectContent:StudyRecordCategoryResponseData?,
    var projectQuality:StudyRecordCategoryResponseData?,
    var projectChannel:StudyRecordCategoryResponseData?,
)
