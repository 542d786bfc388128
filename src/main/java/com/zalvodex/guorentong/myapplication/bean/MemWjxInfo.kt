/*
 * Holds one item record with its text, url, ids, integer codes and publish time.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every field is non-null, but popProgress and state are typed Any.
 */
data class MemWjxInfo(
    val content: String,
    val id: String,
    val name: String,
    val partakeState: Int,
    val popProgress: Any,
    val popType: Int,
    val publishTime: Long,
    val state: Any,
    val url: String,
    val wjId: String,
    val types:Int,
    val itemId: String,
    val targetId: String,
    val scopeType: Int,
)
