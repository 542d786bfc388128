/*
 * Holds paging info: page size as an Int and total count as a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SignupconfigSstudentPage(
    val pageSize: Int,
    val totalCount: String
)
