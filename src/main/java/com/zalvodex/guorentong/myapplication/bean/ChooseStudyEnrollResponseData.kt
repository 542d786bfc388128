package com.zalvodex.guorentong.myapplication.bean

/**
 * @Description: 项目选择-响应-data
 */
data class ChooseStudyEnrollResponseData(
    val auditStatus: Int?,
    val categoryId: String?,
    val categoryName: String?,
    val dicts: List<ChooseStudyEnrollDict>?,
    val logoImage: String?,
    val projectEndTime: Long?,
    val projectId: String?,
    val projectName: String?,
    val projectStartTime: Long?,
    val projectYear: Int?,
    val signupEndTime: Long?,
    val signupStartTime: Long?,
    val signupType: Int?,
    val subid: Any?,

    var projectState: Int = 0
)
