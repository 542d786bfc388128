/*
 * Extends ApiResponse and adds a data payload that is declared non-null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CompleteInfoResponseBean(
        val data: CompleteInfoResponseData
):ApiResponse()
