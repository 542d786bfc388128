package com.zalvodex.guorentong.myapplication.bean

//缴费充足情况
data class PartyFeeListFullState(
    val code: Int?
)
