/*
 * Wraps a nullable list of child-entry beans as an API response.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class DicsAllChildrenListResponseBean(
    val data: List<DicsAllChildrenResponseBean>?
) : ApiResponse()
