/*
 * Holds an order's credit, QR code, QR link and integer state.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MerchantOrder(val credit: String, val qrCode: String, val qrUrl: String, val state: Int)
