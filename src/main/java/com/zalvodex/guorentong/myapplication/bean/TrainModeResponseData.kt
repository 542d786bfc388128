/*
 * Holds the nullable TrainMode inside TrainModeResponseBean's data, so either level may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainModeResponseData(
    val trainMode: TrainMode?
)
