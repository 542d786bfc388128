/*
 * Holds one nullable flag, so callers must handle null apart from false.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectCheckNeedInfoResponseData(
    val flag: Boolean?
)
