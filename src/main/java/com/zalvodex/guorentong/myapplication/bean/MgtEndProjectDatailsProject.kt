/*
 * Declares an immutable data class that groups a project's text fields, start and end times held
 * as Long, many Int flag fields, and nested lists of files, category nodes, required info entries
 * and services.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * As a data class, equality, hashCode, toString and copy use every constructor property; fields
 * typed Any hold non-null values of any type, so readers must cast them first.
 */
data class MgtEndProjectDatailsProject(
    val authentication: Int,
    val budgetFlag: Int,
    val categoryNodes: List<CategoryNode>,
    val characteristic: Any,
    val content: String,
    val contractFlag: Int,
    val createUserId: String,
    val endTime: Long,
    val files: List<MgtEndProjectDatailsFile>,
    val fillState: Int,
    val id: String,
    val infoDesc: String,
    val isFastForward: Int,
    val keyWords: String,
    val levelNode: LevelNode,
    val limitLearningSwitch: Int,
    val maxPersonNum: Any,
    val name: String,
    val openAuthenStatus: Any,
    val organizationType: Int,
    val preciseTiming: Any,
    val projectCode: Any,
    val projectYear: Int,
    val pushApp: Int,
    val requiredInfoVos: List<RequiredInfoVo>,
    val restrictionPeriod: Any,
    val restrictionPeriodSwitch: Any,
    val scoreRule: Any,
    val serviceList: List<Service>,
    val sourceName: String,
    val startTime: Long,
    val timeLimit: Int,
    val timeLimitType: Int,
    val trainTypes: String,
    val trainingMaterials: Any,
    val videoSpeedItems: Any,
    val videoSpeedPlay: Int
)
