/*
 * Describes one list entry with id, name, content, URL and integer state codes. Unlike the sign-in
 * beans, every field here is non-null, and popProgress is typed Any.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectWjxList(
    val content: String,
    val id: String,
    val name: String,
    val partakeState: Int,
    val popProgress: Any,
    val popType: Int,
    val publishTime: Long,
    val state: Int,
    val url: String,
    val wjId: String,
    val types: Int,
    val itemId: String,
    val targetId: String,
    val scopeType: Int
)
