/*
 * Extends ApiResponse with a nullable host string, a nullable Long ct and nullable nested
 * certificate data.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CertificateUrlBean(
    val clouddiskServerHost: String?,
    val ct: Long?,
    val data: CertificateUrlData?
) :ApiResponse()
