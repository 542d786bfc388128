package com.zalvodex.guorentong.myapplication.bean

//支付结果返回类

data class AppPayResult(
    val appPayRequest: AppPayRequest,
    val errCode: String,
    val connectSys: String,
    val delegatedFlag: String,
    val merName: String,
    val merOrderId: String,
    val mid: String,
    val responseTimestamp: String,
    val targetSys: String,
    val tid: String,
    val totalAmount: Int,
    val settleRefId: String,
    val targetMid: String,
    val seqId: String,
    val status: String
)
