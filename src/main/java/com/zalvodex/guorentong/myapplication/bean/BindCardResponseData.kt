/*
 * Bind-card result where code is fixed but projectId and msg can be reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BindCardResponseData(
    val code: Int?,
    var projectId:String?,
    var msg:String?,
)
