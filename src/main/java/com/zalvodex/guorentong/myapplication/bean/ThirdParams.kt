/*
 * Carries a third-party account's identity plus mutable msg and code status fields.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ThirdParams
  (  //三方登录
     val thirdparty: Int?,
     val unionid: String,
     val thirdName: String?,
     val thirdHeadimgurl: String?,
     var msg: String? = "",
     var code: Int? = 0
   )
{
}
