package com.zalvodex.guorentong.myapplication.bean

/**
 * Only answerState can change after creation; all string and time fields may be null.
 */
data class FaceQuestionnaireListResponseData (
    val naireName: String?,            //问卷名称
    val setNaireId: String?,           //套题ID
    val startTime: Long?,              //开始时间
    val endTime: Long?,                //结束时间
    val surveryGoalName: String?,      //调查目标
    val questionNaireId: String?,      //问卷ID
    val targetId: String?,             //答卷的对应目标对象ID
    val answerFlag: Boolean,           //flag 是否需要答卷
    var answerState: Int               //答卷状态
)
