package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CourseTestExamInfoExam(
    val backReason: String?,//退回理由
    val chkExam: Boolean?,//是否允许阅卷
    val coreviewNum: Int?,//复评次数,默认0，每复评一次加1
    val coreviewScore: Double?,//复评成绩
    val coreviewState: Int?,//阅卷状态(0=待阅卷，1=阅卷中，2=阅卷已通过)
    val duration: Int?,//总时长(秒)
    val endTime: Long?,//截止时间时间戳
    val examNum: Int?,//考试次数
    val examOrder: Int?,//排序
    val examResourceId: String?,//课程资源id
    val examType: Int?,//考试类型
    val id: String?,//主键
    val lastScore: Double?,//最后(复评)成绩
    val memberNum: Int?,//总学员数
    val memberScoreList: List<CourseTestExamInfoMemberScoreListResponseData>?,//最新成绩集合
    val name: String?,//考试名
    val passScore: String?,//通过分数
    val readState: String?,//阅卷状态(0=待阅卷，1=阅卷中，2=阅卷已通过)
    val readTime: Long?,//阅卷时间
    val realExamPaperId: String?,//实际考试id
    val resitMode: Int?,//重考模式
    val score: String?,//成绩
    val scoreMode: Int?,//多次考试评分方式
    val startTime: Long?,//开始时间时间戳
    val submitState: String?,//提交状态(0=未提交，1=已提交)
    val submitTime: Long?,//提交时间
    val viewDetailsMode: Int?,//查看明细方式(0=显示所有，1=不显示和隐藏)
    var courseName: String?,//课程名称
    var trueLastScore: String? = "--",//真实成绩
    var projectState: Int = 0,  // 工程考试：（考试状态 0 = 未开始 1= 正在进行 2 =已结束）
    var segmentState: Int       // 工程考试：分段考试:（考试状态 0 = 未开始 1= 正在进行 2 =已结束）
) : Parcelable
