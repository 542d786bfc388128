/*
 * Pairs a field name with its field value, and both strings are nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UserArchiveDetailItem(
    val fieldName: String?,
    val fieldValue: String?
)
