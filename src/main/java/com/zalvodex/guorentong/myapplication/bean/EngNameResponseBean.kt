/*
 * Extends ApiResponse with name entries and paging; engName and clickFlag are var, so they can
 * change after construction.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class EngNameResponseBean(
    val data: List<EngNameResponseData>?,
    val extra: Any?,
    val page: EngNameResponsePage?,
    var engName : String?,
    var clickFlag : Boolean?
) : ApiResponse()
