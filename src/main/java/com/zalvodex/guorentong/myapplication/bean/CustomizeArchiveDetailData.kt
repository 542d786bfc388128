/*
 * An intermediate holder between the detail response and its single CustomFormVo.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CustomizeArchiveDetailData(
    val customFormVo: CustomFormVo
)
