/*
 * Record of one handling step: node, handler, category, times, audit reason.
 */
package com.zalvodex.guorentong.myapplication.bean

import kotlinx.serialization.Serializable

/**
 * Every property is nullable, so a JSON null in any field decodes without error.
 */
@Serializable
data class TrainExperienceDescResponseTrainingRecord(
    val applyTime: Long?,
    val auditReason: String?,
    val drTrainAuditNewestId: String?,
    val handleCategoryId: String?,
    val handleCategoryName: String?,
    val handleTime: Long?,
    val handleUserId: String?,
    val handleUserName: String?,
    val id: String?,
    val nodeId: String?,
    val nodeStatus: Int?
)
