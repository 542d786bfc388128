/*
 * Immutable record of one form rule; every property except props must be given, and props defaults
 * to null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FormRule(
    val type: String,
    val field: String,
    val title: String,
    val info: String,
    val required: Boolean,
    val props: FormProps? = null,
    val _fc_id: String,
    val name: String,
    val display: Boolean,
    val hidden: Boolean,
    val _fc_drag_tag: String,
    val options: List<FormOption>
)
