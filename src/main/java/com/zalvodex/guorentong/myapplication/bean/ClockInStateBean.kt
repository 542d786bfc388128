/*
 * Immutable value pairing a String id with an Int state; data class supplies equality and copy.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ClockInStateBean(
    val id: String,
    val state: Int
)
