/*
 * Immutable item with an id, name, type, checked flag and untyped value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class RequiredInfoVo(
    val checked: Boolean,
    val id: String,
    val name: String,
    val type: Int,
    val value: Any
)
