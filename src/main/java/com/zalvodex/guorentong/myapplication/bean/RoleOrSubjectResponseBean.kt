package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * description: 角色或者主体
 */
data class RoleOrSubjectResponseBean(
    val `data`: List<RoleOrSubjectResponseData>?,
    val extra: Any?,
    val page: RoleOrSubjectResponsePage?,
    var type: Int?
) : ApiResponse()
