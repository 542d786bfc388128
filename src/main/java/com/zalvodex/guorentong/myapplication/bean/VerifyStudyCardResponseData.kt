/*
 * Holds study-card verification details; every field is nullable, and only msg can be reassigned
 * after construction.
 */
package com.zalvodex.guorentong.myapplication.bean

data class VerifyStudyCardResponseData(
        val type: Int?,
        val projectName: String?,
        val projectId: String?,
        val className: String?,
        val code: Int?,
        var msg: String?
)
