/*
 * Wraps a single nullable Long field named ct, which may be absent.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ApplyJoinedUnitsResponseExtra(val ct: Long?)
