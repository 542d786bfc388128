/*
 * Groups a list of page data, extra info and paging details into a subclass of ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class FixedFormPageLsitBean(
    val data: List<FixedFormPageData>,
    val extra: FixedFormPageExtra,
    val page: FixedFormPagePage
) :ApiResponse()
