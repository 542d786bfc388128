/*
 * Extends ApiResponse with a single non-null UserArchiveDetailData held in its data property.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UserArchiveDetailBean(
    val data: UserArchiveDetailData
) : ApiResponse()
