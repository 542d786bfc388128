package com.zalvodex.guorentong.myapplication.bean

/*

* 登陆需要的参数
* */
data class WangYuanLoginInfoBean(
    val p: String,
    val ak: String,
    val ct: Long,
    val r: Long,
    val type: String,
    val accessToken: String,
    val thirdLoginFlag: Int,
    val thirdPackageName: String?
)
