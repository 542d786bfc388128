/*
 * Groups a FormConfig with the settings for the reset and submit FormButtons.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FormOptions(
    val form: FormConfig,
    val resetBtn: FormButton,
    val submitBtn: FormButton
)
