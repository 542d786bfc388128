/*
 * Immutable pair of value and label strings; data class equality compares both strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class Option(
    val value: String,
    val label: String
)
