/*
 * Extra block of the message list response, holding one nullable ct value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SystemMessageListResponseExtra(
    val ct: Long?
)
