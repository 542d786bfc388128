/*
 * Pairs one task name with the list of task ids grouped under it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PointsTypeDataX(
    val taskName: String,
    val taskIds: List<String>
)
