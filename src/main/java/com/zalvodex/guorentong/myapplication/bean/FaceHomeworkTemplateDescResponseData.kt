/*
 * Its one field nests the template, so reach it null-safely through data?.data.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceHomeworkTemplateDescResponseData(
    val data: FaceHomeworkTemplateDescData?,
)
