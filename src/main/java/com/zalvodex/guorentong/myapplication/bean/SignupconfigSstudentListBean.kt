/*
 * Models a paged list response that extends ApiResponse and carries data rows, page info and a
 * server host.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class SignupconfigSstudentListBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val `data`: List<SignupconfigSstudentData>,
    val extra: Any,
    val page: SignupconfigSstudentPage
):ApiResponse()
