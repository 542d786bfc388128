/*
 * Pairs an option value string with its label string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FormOption(
    val value: String,
    val label: String
)
