/*
 * Response body holding one page of list records and its paging data, typed as an ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MgtEndProjectListBean(
    val data: List<MgtEndProjectListData>,
    val extra: Any,
    val page: MgtEndProjectListPage

) : ApiResponse()
