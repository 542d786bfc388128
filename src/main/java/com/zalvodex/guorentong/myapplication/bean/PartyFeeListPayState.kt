package com.zalvodex.guorentong.myapplication.bean

//缴纳状态
data class PartyFeeListPayState(
    val code: Int?
)
