/*
 * Wraps a MgtEndProjectDatailsData payload in an ApiResponse subclass.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MgtEndProjectDatailsBean(
    val data: MgtEndProjectDatailsData
) : ApiResponse()
