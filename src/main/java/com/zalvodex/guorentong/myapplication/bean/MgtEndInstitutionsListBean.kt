/*
 * Models a paged ApiResponse holding institution entries, an untyped extra value and paging
 * details.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MgtEndInstitutionsListBean(
        val data: List<MgtEndInstitutionsListData>,
        val extra: Any,
        val page: MgtEndInstitutionsListPage
) : ApiResponse()
