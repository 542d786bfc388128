/*
 * Extends ApiResponse with a nullable data payload, so callers must null-check it before use.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CertificateInfoResponseBean(
    val data: CertificateInfoResponseData?
):ApiResponse()
