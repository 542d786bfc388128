/*
 * Holds non-null id, name and parentId strings, a pathIdList typed as Any that callers must cast,
 * and a list of path strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CategoryNode(
    val id:       String,
    val name:     String,
    val parentId: String,
    val pathIdList: Any,
    val paths:    List<String>
)
