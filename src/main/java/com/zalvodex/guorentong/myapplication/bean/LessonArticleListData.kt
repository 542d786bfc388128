/*
 * Holds one article listing's fields as immutable values with generated equality and copy support.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * All twelve properties are non-null, unlike the lesson detail types.
 */
data class LessonArticleListData(
    val befrom: String,
    val classname: String,
    val domain: String,
    val id: Int,
    val newstime: String,
    val onclick: Int,
    val tabletype: String,
    val title: String,
    val titlepic: String,
    val titleurl: String,
    val url: String,
    val writer: String
)
