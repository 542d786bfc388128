/*
 * ApiResponse subclass whose non-null data wraps an HwObsUploadAKSKData holding obsTemp.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class HwObsUploadAKSKBean(
    val data: HwObsUploadAKSKData
) : ApiResponse()
