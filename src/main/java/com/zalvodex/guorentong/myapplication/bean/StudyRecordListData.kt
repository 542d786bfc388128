/*
 * One study record row, mixing segment fields, item fields and display flags; every property is
 * var, so flags can change in place.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * scorePublishState follows defaulted parameters yet has no default, so every constructor call
 * must pass it.
 */
data class StudyRecordListData(
    var segmentId:String,
    var segmentScore:String,
    var segmentHour:String,
    var segmentNum:Int,
    var segmentName:String,
    var type:Int,
    var itemId:String,
    var itemScore:String,
    var itemHour:String,
    var itemName:String,
    var itemType:Int,
    var studyHourRule:String,
    var requirement:String,
    var finished:String,
    var scoreWeight:Int,
    var itemCount:Int,      // 项目数量
    var showChildren: Boolean,
    var expandButtonFlag: Boolean = true,  // 是否显示展开按钮  显示更多按钮   false:隐藏展开        true:显示展开
    var assessPassed: Int? = null,         // 总体评估 0.未达标 1.达标
    var checkAssessment: Int = 0,          // 是否是考核     1.包含考核    0.不包含考核
    var scorePublishState: Int
)
