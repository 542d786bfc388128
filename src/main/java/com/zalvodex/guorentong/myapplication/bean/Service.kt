/*
 * Service entry with its parent id and lists of path ids and path names.
 */
package com.zalvodex.guorentong.myapplication.bean

data class Service(
    val id: String,
    val name: String,
    val parentId: String,
    val pathIdList: List<String>,
    val paths: List<String>
)
