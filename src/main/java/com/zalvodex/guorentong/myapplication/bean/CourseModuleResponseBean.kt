/*
 * An ApiResponse subclass whose non-null data field wraps the course module list.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CourseModuleResponseBean(
    val `data`: CourseModuleResponseData
) : ApiResponse()
