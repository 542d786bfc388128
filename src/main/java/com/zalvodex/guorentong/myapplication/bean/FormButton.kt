/*
 * Holds whether a button is shown, plus its inner text.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FormButton(
    val show: Boolean,
    val innerText: String
)
