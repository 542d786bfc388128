/*
 * Extends ApiResponse with a nullable data payload that carries the tenant id.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OrgTenantIdResponseBean(
    val data: OrgTenantIdResponseData?
) : ApiResponse() {
}
