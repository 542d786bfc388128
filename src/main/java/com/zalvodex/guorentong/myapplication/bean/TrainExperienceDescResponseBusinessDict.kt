/*
 * Serializable holder for two nullable strings: an engName and a trainingAuditId.
 */
package com.zalvodex.guorentong.myapplication.bean

import kotlinx.serialization.Serializable

@Serializable
data class TrainExperienceDescResponseBusinessDict(
    val engName: String?,
    val trainingAuditId: String?,
)
