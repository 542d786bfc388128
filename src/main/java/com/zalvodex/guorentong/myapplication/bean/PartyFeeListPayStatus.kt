package com.zalvodex.guorentong.myapplication.bean

//是否已缴费
data class PartyFeeListPayStatus(
    val code: Int?
)
