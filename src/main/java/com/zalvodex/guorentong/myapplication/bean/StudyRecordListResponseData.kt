/*
 * Holds one training record from a list response, covering audit, project, time, hour and score
 * fields; every field is nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * levelCode and levelName are typed Any?, so readers must cast them before use.
 */
data class StudyRecordListResponseData(
    val auditorName: String?,
    val createTime: Long?,
    val trainingStartTime: Long?,
    val trainingEndTime: Long?,
    val id: String?,
    val trainingAuditId: String?,
    val levelCode: Any?,
    val levelName: Any?,
    val orgName: String?,
    val projectName: String?,
    val source: Int?,
    val studyHours: Int?,
    val studyScore: Int?,
    val trainingType: String?,
    val trainingTypeStr: String?,
    val trainingWorkUnit: String?,
    val trainingYear: Int?
)
