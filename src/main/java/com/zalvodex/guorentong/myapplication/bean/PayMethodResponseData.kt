/*
 * Nests one optional PayMethodData, defaulting to null, inside the response payload.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PayMethodResponseData(
    var data: PayMethodData? = null,
)
