/*
 * Wraps a non-null ProjectWjxListData payload in an ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ProjectWjxListBean(
    val `data`: ProjectWjxListData
) : ApiResponse()
