package com.zalvodex.guorentong.myapplication.bean

//缴纳方式
data class PartyFeeListPayMode(
    val code: Int?
)
