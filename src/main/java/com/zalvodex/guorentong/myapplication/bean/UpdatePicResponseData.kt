/*
 * Carries a file name and a file path, and either one may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UpdatePicResponseData(
    val fileName: String?,
    val filePath: String?
)
