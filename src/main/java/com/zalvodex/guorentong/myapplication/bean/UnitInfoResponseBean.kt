/*
 * Extends ApiResponse; data is nullable, so callers must check it before use.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UnitInfoResponseBean(
    val data: UnitInfoResponseData?
):ApiResponse()
