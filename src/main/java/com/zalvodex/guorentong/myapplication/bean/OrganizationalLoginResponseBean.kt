/*
 * Extends ApiResponse with a data payload declared non-null, unlike OrgTenantIdResponseBean's.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OrganizationalLoginResponseBean(
    val data: OrganizationalLoginResponseData
) : ApiResponse() {
}
