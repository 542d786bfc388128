/*
 * Pairs an id with a qrCode string, and neither one may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UseCreditsData(
    val id: String,
    val qrCode: String
)
