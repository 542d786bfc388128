/*
 * Wraps a single TrainLearnDetail as the data payload of TrainLearnDetaiBean.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainLearnDetailData(
    val detail: TrainLearnDetail
)
