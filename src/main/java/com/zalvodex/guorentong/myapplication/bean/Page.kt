/*
 * Pairs an Int page size with a total count held as a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class Page(val pageSize: Int, val totalCount: String)
