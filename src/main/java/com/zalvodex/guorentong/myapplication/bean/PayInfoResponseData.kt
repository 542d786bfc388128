/*
 * Payment info fields, all nullable; only msg is a var, so it can be reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PayInfoResponseData(
    var msg: Int?,
    val p: String?,
    val dataId: String?,
    val orderId: String?,
    val type: Int?
) {
}
