/*
 * Accept response payload: an id, a messsage string, and an integer state.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MerchantorderAcceptData(val id: String, val messsage: String, val state: Int)
