/*
 * Paging details for the list; totalCount is a nullable String, so parse it before doing
 * arithmetic.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JoinTrainListPage(
    val pageSize: Int?,
    val totalCount: String?
)
