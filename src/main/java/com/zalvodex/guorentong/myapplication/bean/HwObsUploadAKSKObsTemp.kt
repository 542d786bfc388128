/*
 * Groups access, secret, securitytoken and expires_at strings with two result codes; only
 * resultCodeInt is a var, so it alone can be reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

data class HwObsUploadAKSKObsTemp(
    val access: String,
    val expires_at: String,
    val secret: String,
    val securitytoken: String,
    var resultCodeInt: Int,
    val resultCodeString: String
)
