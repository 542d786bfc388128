/*
 * Wraps one nullable CertificateInfo, adding a nesting level that callers must unwrap.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CertificateUrlData(
    val certificateInfo: CertificateInfo?
)
