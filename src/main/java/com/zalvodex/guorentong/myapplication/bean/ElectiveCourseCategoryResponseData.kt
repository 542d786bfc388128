/*
 * Carries one category's id, name, parentId and sort value, all nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ElectiveCourseCategoryResponseData(
    val id: String?,
    val name: String?,
    val parentId: String?,
    val sort: Int?
)
