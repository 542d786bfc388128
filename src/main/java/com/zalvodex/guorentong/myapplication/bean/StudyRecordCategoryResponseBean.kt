package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * description ：学习记录分类响应实体类
 */
data class StudyRecordCategoryResponseBean(
    val data: List<StudyRecordCategoryResponseData>?,
    val page: StudyRecordCategoryResponsePage?
) : ApiResponse()
