/*
 * Holds one study record entry with identity, training year, hour and score totals, and
 * string-keyed hour and score maps; only the two maps are non-null.
 */
package com.zalvodex.guorentong.myapplication.bean

import java.util.HashMap

/**
 * Equality covers all fourteen fields, and copy() shares the same mutable HashMap instances.
 */
data class StudyRecordInfoResponseTwoInfo(
    val businessCode: String?,
    val hour: Int?,
    val hourConcat: String?,
    val idCard: String?,
    val mobile: Any?,
    val score: Int?,
    val scoreConcat: String?,
    val statisticsTime: Any?,
    val trainingYear: Int?,
    val userId: String?,
    val userName: Any?,
    val workUnitName: Any?,
    val hours: HashMap<String, String>,
    val scores: HashMap<String, String>
)
