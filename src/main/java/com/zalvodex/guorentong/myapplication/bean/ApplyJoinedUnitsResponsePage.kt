/*
 * Paging info where pageSize is an Int but totalCount is a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ApplyJoinedUnitsResponsePage(val pageSize: Int?, val totalCount: String?)
