/*
 * Holds one course record from a statistics response, with every field nullable and untyped ones
 * declared as Any?.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ItemDescStatisticsStudyFileCourse(
    val classId: Any?,
    val courseId: String?,//课程ID
    val courseProgress: Any?,
    val createTime: Any?,
    val delFlag: Any?,
    val duration: String?,
    val durationStr: String?,
    val id: String?,
    val memberId: Any?,
    val name: String?,//课程名称
    val projectId: Any?,
    val segId: Any?,
    val segName: Any?,
    val sourceType: Any?,
    val studyTime: Any?,
    val totalProgressStr: String?,
    val totalStudyProgress: String?,
    val updateTime: Any?
)
