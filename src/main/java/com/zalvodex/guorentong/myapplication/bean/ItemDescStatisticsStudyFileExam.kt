/*
 * Holds one exam entry as plain data; every field is nullable, so callers must handle any value
 * being absent.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Comparing score with passScore needs parsing and a type check, since score is String? and
 * passScore is Any?; readTime and submitTime are Long? values.
 */
data class ItemDescStatisticsStudyFileExam(
    val backReason: Any?,
    val chkExam: Any?,
    val configSimpleVo: Any?,
    val coreviewNum: Any?,
    val coreviewScore: Any?,
    val coreviewState: Int?,
    val duration: Int?,
    val endTime: Any?,
    val examNum: Int?,
    val examOrder: Any?,
    val examResourceId: String?,
    val examType: Any?,
    val id: String?,
    val lastScore: String?,
    //考试的上次成绩
    val memberNum: Any?,
    val memberScoreList: Any?,
    val name: String?,
    //考试的名称
    val passScore: Any?,
    //及格分
    val readState: String?,
    //考试的阅卷状态
    val readTime: Long?,
    val realExamPaperId: Any?,
    val resitMode: Int?,
    //补考方式
    val score: String?,
    //考试的成绩
    val scoreMode: Int?,
    //评分方式
    val startTime: Any?,
    val submitState: String?,
    //考试的考试状态
    val submitTime: Long?,
    //答卷时间
    val viewDetailsMode: Int?,
    //查看答卷配置方式
    val scorePublishState: Int?
)
