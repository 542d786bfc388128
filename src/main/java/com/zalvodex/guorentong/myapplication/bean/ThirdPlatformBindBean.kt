/*
 * Bind result with nullable status fields and a required, mutable MobileLoginResponseData payload.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ThirdPlatformBindBean
 ( var success: Boolean? = null,
  var resultCode: Int? = null,
  var message: String? = null, var mMobileLoginResponseData: MobileLoginResponseData
)
