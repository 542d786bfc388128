/*
 * Paging details where page_no and page_size are strings but the totals are integers.
 */
package com.zalvodex.guorentong.myapplication.bean

data class InformationPage(
    val page_no: String?,
    val page_size: String?,
    val total_count: Int?,
    val total_page: Int?
)
