/*
 * Holds a nullable student name and a nullable id, both as strings.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CertificateInfoResponseData(
    val studentName: String?,
    val id: String?
)
