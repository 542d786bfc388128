/*
 * Wraps offline check state data as the single data field of an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OfflineCheckStateBean(
    val data: OfflineCheckStateData
) : ApiResponse()
