/*
 * One material entry: its id, name, file id, URL and untyped ext.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LessonMaterialsList(
    val ext: Any,
    val fileId: String,
    val fileUrl: String,
    val id: String,
    val name: String
)
