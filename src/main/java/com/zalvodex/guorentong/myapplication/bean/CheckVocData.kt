/*
 * Payload holding a single non-null Boolean, isVocCheck.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CheckVocData(
 val isVocCheck: Boolean
)
