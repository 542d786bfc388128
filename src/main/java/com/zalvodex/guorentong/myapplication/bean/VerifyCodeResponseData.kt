/*
 * Holds an integer codeType and an account that defaults to an empty string but may still be null.
 */
package com.zalvodex.guorentong.myapplication.bean

class VerifyCodeResponseData(var codeType: Int, var account: String? = "")
