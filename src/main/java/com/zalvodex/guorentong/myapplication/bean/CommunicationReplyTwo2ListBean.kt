/*
 * Response extending ApiResponse that bundles RepliesLv2List2ResponseData entries, an untyped
 * extra value and a CommunicationReply2TwoListPage.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CommunicationReplyTwo2ListBean(
    val data: List<RepliesLv2List2ResponseData>,
    val extra: Any,
    val page: CommunicationReply2TwoListPage
) : ApiResponse()
