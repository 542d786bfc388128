/*
 * Immutable file record whose four Any-typed fields need casting before typed use.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndProjectDatailsFile(
    val fileUrl: String,
    val id: String,
    val itemId: Any,
    val name: String,
    val storageState: Any,
    val suffix: Any,
    val type: Any
)
