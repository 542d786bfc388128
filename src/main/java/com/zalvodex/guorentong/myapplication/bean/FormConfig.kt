/*
 * Holds form layout settings: inline, hiding the required asterisk, label position, size and label
 * width.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FormConfig(
    val inline: Boolean,
    val hideRequiredAsterisk: Boolean,
    val labelPosition: String,
    val size: String,
    val labelWidth: String
)
