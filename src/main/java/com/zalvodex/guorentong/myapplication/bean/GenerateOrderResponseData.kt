/*
 * Order-generation result fields; all are nullable except tradeStatus, and only dataIds and
 * position can be reassigned after construction.
 */
package com.zalvodex.guorentong.myapplication.bean

data class GenerateOrderResponseData(var dataIds: String?,
                                     val msg: Int?,
                                     val orderId: String?,
                                     val createTime: String?,
                                     val newTime: String?,
                                     val tradeStatus: Int, var position: Int?)
