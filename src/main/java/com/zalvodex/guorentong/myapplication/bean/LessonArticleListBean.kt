/*
 * Paged list of lesson articles with class name, keywords and paging counts; every field is
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class LessonArticleListBean(
    val classname: String?,
    val keywords_str: String?,
    val list: List<LessonArticleListData>?,
    val page_no: Int?,
    val total: Int?,
    val totalpage: Int?
) : ApiResponse()
