/*
 * File name and id pair; both nullable, so check before use.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UpdateFileResponseData(
    val fileName: String?,
    val fileId: String?
)
