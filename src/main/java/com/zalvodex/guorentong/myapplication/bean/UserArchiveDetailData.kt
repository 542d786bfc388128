/*
 * Holds a nullable data object, with fieldMap and formConfig kept as plain non-null strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UserArchiveDetailData(
    val `data`: UserArchiveDetailDataX?,
    val fieldMap: String,
    val formConfig: String
)
