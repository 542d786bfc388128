/*
 * A plain data holder with all properties mutable, so instances can be changed in place, while
 * equals, hashCode and copy compare or clone every field.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only type, categoryId and categoryName must be given. Every other field has a default, and
 * scores, hours and times are kept as strings such as "0" or "无", so callers must parse them
 * before doing arithmetic.
 */
data class ItemDescListData(
    var type: Int,
    var categoryId: String,
    var categoryName: String,
    var title: String = "",
    var totalTime: String = "",
    var studyTime: String = "",
    var totalScore: String = "无",
    var lastScore: String = "无",
    var state: Int = 1,
    var stateName: String = "",
    var itemType: Int = 1,
    var liveJoinTime: String = "无",

    var courseStudyHour: String = "0",
    var achieveStudyHours: String = "0",
    var courseTestState: String = "未提交",
    var scorePublishState: Int = 0,
    var memberState: Int = 0,
     var memberSignTime: String = "",
    var memberSignoutTime: String = "",
    var signoutFlag: String = "0"

    )
