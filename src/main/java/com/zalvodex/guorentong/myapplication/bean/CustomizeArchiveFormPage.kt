/*
 * The paging values for the response: pageSize is an Int, while totalCount is kept as a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CustomizeArchiveFormPage(
    val pageSize: Int,
    val totalCount: String
)
