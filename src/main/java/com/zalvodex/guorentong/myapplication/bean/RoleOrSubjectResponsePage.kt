package com.zalvodex.guorentong.myapplication.bean

/**
 * description: 角色或者主体分页信息
 */
data class RoleOrSubjectResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
