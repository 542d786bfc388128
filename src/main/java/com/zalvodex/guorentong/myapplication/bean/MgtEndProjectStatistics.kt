/*
 * Four summary figures, each held as a non-null string, so numeric use needs parsing first.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndProjectStatistics(
    val avgCredit: String,
    val avgCycle: String,
    val avgScore: String,
    val trainingManTime: String
)
