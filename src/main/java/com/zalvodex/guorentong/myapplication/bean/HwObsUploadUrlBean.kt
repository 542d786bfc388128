/*
 * ApiResponse subclass whose non-null data wraps a single url string.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class HwObsUploadUrlBean(
    val data: HwObsUploadUrlData
) : ApiResponse()
