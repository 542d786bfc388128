package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 课程列表及考试Bean
 * */
@Parcelize
data class CourseAndTestCourseListBean(
    val count: String?,
    val courseId: String?,
    val courseName: String?,
    val courseProgress: String?,
    val durationSecond: String?,//课程时长
    val examId: String?,
    val examName: String?,
    val examProgress: String?,
    val id: String?,
    val originalId: String?,
    val period: String?,//课程周期
    val state: Int?,
    val thirdCourse: Int?,
    val totalStudyProgress: String?,
    val imgUrl: String?,
    val itemExamId: String?
) : Parcelable
