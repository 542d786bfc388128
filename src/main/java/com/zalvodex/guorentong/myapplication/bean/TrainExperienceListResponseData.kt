/*
 * Holds one entry of the training-experience list response; every field is nullable, so callers
 * must handle a null for each value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceListResponseData(
    val auditState: Int?,
    val createTime: Long?, // 创建时间
    val id: String?,
    val newestTrainId: String?, // 最新培训经历id
    val aliasName: String?,
    val industryReportName: String?,
    val reportType: Long?,
    val type: Int?,
    val projectName: String?,
)
