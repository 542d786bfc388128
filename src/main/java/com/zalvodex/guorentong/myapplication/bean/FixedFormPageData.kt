/*
 * Plain holder for one training-course record: course, schedule, teacher, contact, tenant and
 * evaluation fields, plus project name, training times, score and period. It has no behaviour of
 * its own.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every property is a non-null val, so none can be reassigned after construction. The generated
 * equals, hashCode and copy cover all 28 properties, including the trainingTime list.
 */
data class FixedFormPageData(
    val _id: String,      //集中研修ID
    val categoryId: String,      //二级分级
    val categoryName: String,
    val courseName: String,      //课程名
    val courseScore: String,
    val courseTime: String,      //集中研修时间
    val create_time: String,     //创建时间
    val create_user_id: String,
    val del_flag: Int,
    val evaluatingTeacherCount: String,
    val evaluationTime: String,
    val lessonTakingWay: Int,     //上课方式
    val lessonTakingWayName: String,
    val name: String,
    val phoneNumber: String,       //电话号码
    val schoolStage: String,
    val subject: String,
    val teacher: String,
    val tenantId: String,          //租户编码
    val type: Int,
    val typeName: String,
    val update_time: String,       //修改时间
    val userId: String,
    val workId: String,

    val projectName: String,
    val trainingTime: List<String>,

    val score: String,
    val period: String

)
