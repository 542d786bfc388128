/*
 * Response extending ApiResponse that carries a list of like entries, an untyped extra value and a
 * Page.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CommunicationLikeListBean(
    val data: List<CommunicationLikeListData>,
    val extra: Any,
    val page: Page
) : ApiResponse()
