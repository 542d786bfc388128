/*
 * Response whose nullable data holds an UpdatePicResponseData, extending ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UpdatePicResponseBean(
    val data: UpdatePicResponseData?
) : ApiResponse()
