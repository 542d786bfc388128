/*
 * Serializable certificate record whose fields are all nullable, with certificateTime as a Long.
 */
package com.zalvodex.guorentong.myapplication.bean

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TrainExperienceDescResponseCertificate(
    val certificateImagePath: String?,
    val certificateName: @Contextual Any?,
    val certificateNumber: String?,
    val certificateTime: Long?,
    val delFlag: Int?,
    val experienceAuditId: String?,
    val id: String?,
)
