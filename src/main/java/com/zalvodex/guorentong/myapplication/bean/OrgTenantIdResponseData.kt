/*
 * Holds only a nullable tenant id string for OrgTenantIdResponseBean's data field.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgTenantIdResponseData(
    val tenantId: String?
) {
}
