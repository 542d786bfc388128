/*
 * Holds the single non-null verifyToke string taken from the token response.
 */
package com.zalvodex.guorentong.myapplication.bean

data class AliTokenResponseData(
    val verifyToke: String
)
