/*
 * Status as a nullable numeric code paired with a nullable text value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ApplyJoinedUnitsResponseStatus(val code: Int?, val value: String?)
