package com.zalvodex.guorentong.myapplication.bean

/**
 * 云课堂传入参数
 */
data class ToDoThingParams(
        val selId: String?,
        val tccProjectId: String?,
        val classId: String?,
        val projectType: Int?,
        val projectId: String?,
        val categoryId: String?,
        val domain: String?,
        val courseId: String?,
        val questionnaireId: String?,
        val plateForm: String?,
        val projectCategory: String?,
//      问卷参数
        val wjId: String?,
        val wjxId: String?,
        val wiId: String?,
        val targetId: String?,
        val projectYear: String?,
        val categoryFlag: String?,
        val dept: String?,
        val mode: Int?,
        val origin: Int?,
        val scopeType: Int?,
        val type: Int?,
        val targetSorce: Int?,
        val state: Int?,
        val questionnaireUrl: String?,
        val sourceFlag: String?,
        val questionnaireTitle: String?,
        val createTime: Long?,
        val startTime: Long?,
        val endTime: Long?,
        val subId: Long?,
        val id: String?,
        val orgId: String?,
)
