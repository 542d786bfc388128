/*
 * Pairs two nullable URL strings: a thumbnail URL and a full certificate URL.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CertificateInfo(
    val certificateThumbnailUrl: String?,
    val certificateUrl: String?
)
