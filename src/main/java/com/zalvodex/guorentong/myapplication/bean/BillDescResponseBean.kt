/*
 * Adds a BillDescResponseData payload that may be null to the fields inherited from ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class BillDescResponseBean(
        val data: BillDescResponseData?,
) : ApiResponse()
