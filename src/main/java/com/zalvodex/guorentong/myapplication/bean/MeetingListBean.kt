package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * @param data The list of meeting info
 * @param page The page status object
 */
data class MeetingListBean(
        val data: List<MeetingListData>?,
        val extra: Any,
        val page: MeetingListPage?
) : ApiResponse()
