/*
 * Extends ApiResponse with a host string, a Long named ct, and non-null data and extra objects.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UseCreditsBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: UseCreditsData,
    val extra: UseCreditsExtra
) : ApiResponse()
