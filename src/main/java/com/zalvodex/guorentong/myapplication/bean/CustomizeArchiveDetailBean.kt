/*
 * An ApiResponse subclass whose data wraps one CustomizeArchiveDetailData, which holds the form
 * record.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CustomizeArchiveDetailBean(
    val `data`: CustomizeArchiveDetailData
):ApiResponse()
