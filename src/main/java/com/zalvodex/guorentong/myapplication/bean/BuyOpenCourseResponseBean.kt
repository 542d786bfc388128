/*
 * Extends ApiResponse with a non-null data payload that carries a nullable integer state.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class BuyOpenCourseResponseBean(
    val data: BuyOpenCourseResponseData
):ApiResponse()
