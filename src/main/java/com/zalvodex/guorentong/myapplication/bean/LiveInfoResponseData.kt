package com.zalvodex.guorentong.myapplication.bean

/**
 * @param vo The live information object
 */
data class LiveInfoResponseData(
        val vo: LiveInfoVo?
)
