/*
 * One project row: name, budget, over and settlement as strings, plus an integer state.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndProjectStatisticslist(
    val budget: String,
    val name: String,
    val over: String,
    val settlement: String,
    val state: Int
)
