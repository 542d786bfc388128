/*
 * Serializable file entry holding a fileId and fileName plus a nullable delFlag and
 * experienceAuditId.
 */
package com.zalvodex.guorentong.myapplication.bean

import kotlinx.serialization.Serializable

@Serializable
data class TrainExperienceDescResponseFileJson(
    val delFlag: Int?,
    val experienceAuditId: String?,
    val fileId: String?,
    val fileName: String?,
    val id: String?,
)
