/*
 * Holds one MemVo as the only field of this response payload.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PersonDetailResponseData(val memVo: MemVo) {
}
