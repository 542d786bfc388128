/*
 * Wraps offline assessment description data as the single non-null data field of an ApiResponse
 * subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OfflineAssessmentDescriptionBean(
    val data: OfflineAssessmentDescriptionData
) : ApiResponse()
