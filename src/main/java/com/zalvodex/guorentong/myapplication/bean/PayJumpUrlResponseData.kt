/*
 * Holds one nullable string, read through PayJumpUrlResponseBean as its nested data field.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PayJumpUrlResponseData(val data: String?) {
}
