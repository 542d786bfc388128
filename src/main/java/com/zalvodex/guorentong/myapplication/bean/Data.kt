/*
 * Holds a kotlinx.serialization payload grouping a host string, dictionary entries, a flow apply,
 * a train and training records; every field is nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import kotlinx.serialization.Serializable

@Serializable
data class Data(
    val clouddiskServerHost: String?,
    val dictBusinessList: List<DicsAllChildrenResponseData>?,
    val flowApply: TrainExperienceDescResponseFlowApply?,
    val train: TrainExperienceDescResponseTrain?,
    val trainingRecordList: List<TrainExperienceDescResponseTrainingRecord>?
)
