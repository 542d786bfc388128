/*
 * Holds paging figures, both nullable, with the total count kept as a String rather than a number.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BusinessInfoResponsePage(
    val pageSize: Int?,
    val totalCount: String?

)
