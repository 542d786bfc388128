/*
 * Paging info in which pageSize is an Int but totalCount is a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class HomeworkClassListPage(
    val pageSize: Int,
    val totalCount: String
)
