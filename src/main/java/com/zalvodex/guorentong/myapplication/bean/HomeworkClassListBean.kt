/*
 * Homework class list response whose fields are non-null, with extra left untyped as Any and
 * paging in HomeworkClassListPage.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class HomeworkClassListBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: List<HomeworkClassListData>,
    val extra: Any,
    val page: HomeworkClassListPage
) : ApiResponse()
