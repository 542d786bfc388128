package com.zalvodex.guorentong.myapplication.bean

import kotlinx.serialization.Serializable

/**
 * 培训/心得流程申请
 */
@Serializable
data class TrainExperienceDescResponseFlowApply(
    val applyId: String?,
    val applyTime: Long?,
    val applyType: Int?,
    val applyUserId: String?,
    val auditReason: String?,
    val endTime: String?,
    val loginUserid: String?,
    val status: TrainExperienceDescResponseStatus?
)
