/*
 * Immutable data holder pairing two strings with an ordered list of Option values.
 */
package com.zalvodex.guorentong.myapplication.bean

data class Config(
    val type: String,
    val field: String,
    val options: List<Option>
)
