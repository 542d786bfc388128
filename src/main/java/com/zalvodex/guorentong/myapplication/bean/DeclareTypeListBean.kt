/*
 * Extends ApiResponse to carry a list of DeclareTypeListData with page details; extra is typed
 * Any.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class DeclareTypeListBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: List<DeclareTypeListData>,
    val extra: Any,
    val page: DeclareTypeListPage
):ApiResponse()
