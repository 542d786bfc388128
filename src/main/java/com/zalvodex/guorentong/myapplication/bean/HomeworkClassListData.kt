/*
 * One homework list entry with an id, member name and Long submitTime.
 */
package com.zalvodex.guorentong.myapplication.bean

data class HomeworkClassListData(
    val id: String,
    val memberName: String,
    val submitTime: Long
)
