/*
 * Describes one attached file by name, path, URL, ids, suffix and type; every field is a non-null
 * string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OfflineAssessmentDescriptionFile(
    val fileName: String,
    val filePath: String,
    val fileUrl: String,
    val id: String,
    val itemId: String,
    val suffix: String,
    val type: String
)
