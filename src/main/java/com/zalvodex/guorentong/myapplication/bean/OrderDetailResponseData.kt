/*
 * Holds the order detail, whose order may be null, so readers must check it first.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrderDetailResponseData(
    val order: OrderDetailResponseOrder?
)
