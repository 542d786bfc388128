/*
 * Extends ApiResponse with one nullable payload of type TjzjStudyData.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class TjzjStudyBean(
    val data: TjzjStudyData?
) : ApiResponse()
