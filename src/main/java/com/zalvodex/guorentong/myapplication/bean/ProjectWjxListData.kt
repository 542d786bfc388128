/*
 * Pairs a list of ProjectWjxList items with a separate totalCount integer.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectWjxListData(
    val list: List<ProjectWjxList>,
    val totalCount: Int
)
