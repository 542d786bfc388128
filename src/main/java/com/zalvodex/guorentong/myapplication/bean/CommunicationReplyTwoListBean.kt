/*
 * Response extending ApiResponse that bundles CommunicationReplyTwoListData entries, an untyped
 * extra value and a CommunicationReplyTwoListPage.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CommunicationReplyTwoListBean(
    val data: List<CommunicationReplyTwoListData>,
    val extra: Any,
    val page: CommunicationReplyTwoListPage
) : ApiResponse()
