/*
 * Middle layer of HwObsUploadAKSKBean that carries only the obsTemp object.
 */
package com.zalvodex.guorentong.myapplication.bean

data class HwObsUploadAKSKData(
    val obsTemp: HwObsUploadAKSKObsTemp
)
