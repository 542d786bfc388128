/*
 * Paging details. totalCount is a nullable string, so it must be parsed before any arithmetic.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndProjectListPage(
    val pageSize: Int,
    val totalCount: String?
)
