/*
 * Bundles userCheckInfo and info with flowApply and projecAuditList, which have no element type;
 * every field may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgOrStudentResponseData(
    val flowApply: Any?,
    val userCheckInfo: OrgOrStudentResponseuserCheckInfo?,
    val info: OrgOrStudentResponseInfo?,
    val projecAuditList: List<Any>?
)
