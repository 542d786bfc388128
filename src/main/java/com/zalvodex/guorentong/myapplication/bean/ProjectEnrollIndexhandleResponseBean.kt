/*
 * ApiResponse subtype reusing ProjectEntranceStateBean.DataBean as its non-null data payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ProjectEnrollIndexhandleResponseBean(val data: ProjectEntranceStateBean.DataBean): ApiResponse()
