/*
 * Holds a single nullable Boolean, so null must be handled separately from false.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CheckWhetherJoinResponseData(
    val data: Boolean?
)
