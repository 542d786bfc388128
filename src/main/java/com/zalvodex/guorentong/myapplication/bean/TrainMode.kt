package com.zalvodex.guorentong.myapplication.bean

/**
 * FileName:TrainMode
 * Description 学习模式实体
 */

data class TrainMode(
    val childrenCount: Any?,
    val code: Any?,
    val dictId: String?,
    val dictLength: Int?,
    val dictType: Int?,
    val engName: String?,
    val id: String?,
    val isOperation: Int?,
    val name: String?,
    val pid: String?,
    val pidName: Any?,
    val rootSelId: String?,
    val sort: Int?,
    val tradeType: String?,
    val type: Int?
)
