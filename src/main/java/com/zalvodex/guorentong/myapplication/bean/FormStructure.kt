/*
 * Pairs the ordered FormRule list with a single FormOptions value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FormStructure(val rule: List<FormRule>, val options: FormOptions)
