/*
 * Paging details; totalCount is held as a String, while pageSize is an Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class DeclareTypeListPage(
    val pageSize: Int,
    val totalCount: String
)
