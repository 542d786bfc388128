/*
 * Holds a nullable Boolean check result, so callers must handle null separately from false.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CheckAuthCodeResponseData(
    val checkResult: Boolean?
)
