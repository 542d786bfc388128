package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * 获取数据字典继承关系list的响应结果对象
 * (这个bean对象，与 DicsAllChildrenListResponseBean 共同构建请求结果对象)
 */
data class DicsAllChildrenResponseBean(
    val data: List<DicsAllChildrenResponseData>?,
    val extra: DicsAllChildrenResponseExtra?,
    val page: DicsAllChildrenResponsePage?,
    var clickFlag: Boolean?,
    var pid: String?,
    var ct: Long?,
    var level: Int,
    var position: Int = -1
) : ApiResponse()
