/*
 * Wraps one nullable MemInfoVo, so readers null-check data, then memInfoVo.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MemInfoResponseData(
    val memInfoVo: MemInfoVo?
)
