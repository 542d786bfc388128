/*
 * Holds one exam entry's fields as a Kotlin data class, so equals, hashCode, copy and toString all
 * cover every constructor property.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only customItemType, submitReadState and lastScoreId are non-null, so every construction must
 * supply them. Reassigning a var property changes equals and hashCode, which misplaces an instance
 * already kept in a hash set or map.
 */
data class ExamListResponseDataX(
    val backReason: String?,
    val chkExam: Boolean?,
    val duration: Int?,
    val endTime: Long?,
    val examNum: Int?,
    val examOrder: Int?,
    val examResourceId: String?,
    val examType: Int?,
    val id: String?,
    val lastScore: Double?,
    val memberNum: Int?,
    var memberScoreList: MutableList<MemberScoreListResponseData>?,
    val name: String?,
    val passScore: Double?,
    val readState: String?,
    val readTime: Long?,
    val resitMode: Int?,
    val score: Double?,
    val scoreMode: Int?,
    val startTime: Long?,
    val submitState: String?,
    val submitTime: Long?,
    val viewDetailsMode: Int?,

    val realExamPaperId:String?,
    var customItemType:Int,
    var examState:Int?,
    var submitReadState:Int,

    var lastScoreId:String,
    var finalScore:Double?,
    var finalScoreId:String?,
    var scorePublishState:Int?,
    var examInstructions:Int?,
    var remark:String?


)
