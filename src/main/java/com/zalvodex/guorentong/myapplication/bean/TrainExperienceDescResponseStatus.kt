/*
 * Serializable code/value pair, held as the status field of the flow-apply bean.
 */
package com.zalvodex.guorentong.myapplication.bean

import kotlinx.serialization.Serializable

@Serializable
data class TrainExperienceDescResponseStatus(
    val code: Int?,
    val value: String?
)
