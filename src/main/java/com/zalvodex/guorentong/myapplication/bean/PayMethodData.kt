/*
 * Payment-method fields, all nullable and defaulting to null, allowing no-argument construction.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PayMethodData(
    var id: String? = null,
    var platformId: String? = null,
    var payforType: Int? = null,
    var payforWx: Int? = null,
    var payforZfb: Int? = null,
    var payMethod: Int? = null,
)
