/*
 * Carries a payment request's parameters, all non-null Strings.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Backticks let the Kotlin keyword package serve as a property name; appid alone is var, so it can
 * be reset after construction.
 */
data class AppPayRequest(
    val appScheme: String,
    val minipath: String,
    val miniuser: String,
    val msgType: String,
    val noncestr: String,
    val `package`: String,
    val prepayid: String,
    val sign: String,
    var appid: String,
    val partnerid: String,
    val timestamp: String,
    val tn: String
)
