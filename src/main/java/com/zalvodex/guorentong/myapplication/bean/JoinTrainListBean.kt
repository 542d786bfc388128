/*
 * Wraps one response page: training entries, paging details, a result code and a success flag, all
 * of them nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JoinTrainListBean(
    val data: List<JoinTrainListData>?,
    val extra: Any?,
    val page: JoinTrainListPage?,
    val resultCode: Int?,
    val success: Boolean?
)
