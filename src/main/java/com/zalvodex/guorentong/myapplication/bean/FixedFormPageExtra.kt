/*
 * Holds a string field map and a form config of any type.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FixedFormPageExtra(
    val fieldMap: String,
    val formConfig: Any
)
