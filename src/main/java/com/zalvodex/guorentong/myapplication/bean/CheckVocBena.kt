/*
 * Response wrapper whose payload is declared non-null, unlike the nullable payloads of the other
 * wrappers.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CheckVocBena(
    val data: CheckVocData
):ApiResponse()
