/*
 * One training entry in the joined list; every field is nullable and needs a null check.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JoinTrainListData(
    val id: String?,
    val name: String?,
    val projectId: String?,
    val type: Int?
)
