/*
 * Carries one student's project sign-in details as a data class whose fifteen fields are all
 * nullable, so callers must handle null for each value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectSignInInfoStudent(
    val classId: String?,
    val className: String?,
    val id: String?,
    val memberId: String?,
    val minus: Int?,
    val mobile: String?,
    val projectId: String?,
    val punchState: Int?,
    val studentId: String?,
    val studentName: String?,
    val summary: Int?,
    val userName: String?,
    val startTime: String?,
    val endTime: String?,
    val curTime: String?,
)
