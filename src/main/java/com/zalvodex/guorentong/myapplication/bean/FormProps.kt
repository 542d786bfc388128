/*
 * Holds optional min, max and precision integers, each null by default.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FormProps(
    val min: Int? = null,
    val max: Int? = null,
    val precision: Int? = null
)
