/*
 * Paging values: an Int page size and a total count held as a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CommunicationLikeListPage(
    val pageSize: Int,
    val totalCount: String
)
