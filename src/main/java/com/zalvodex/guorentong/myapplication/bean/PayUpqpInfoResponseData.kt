/*
 * Pairs an Int msg with a P value; both are required and non-null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PayUpqpInfoResponseData(
    val msg: Int,
    val p: P
)
