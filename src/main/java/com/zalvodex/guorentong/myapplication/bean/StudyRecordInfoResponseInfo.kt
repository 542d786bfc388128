/*
 * Carries a study record: identity fields, training year, and hours and scores, each as an
 * integer, a joined string and a string map.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only data has a default, an empty list, and since it is a var it can be replaced after
 * construction.
 */
data class StudyRecordInfoResponseInfo (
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

    val hours:HashMap<String, String>,
    val scores:HashMap<String, String>,
    var data: List<DicsAllChildrenResponseData> = ArrayList()
)
