/*
 * Certificate entry as a key/value pair with its audit state, result and reason, all nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectCertificationStateCertInfo(
        val key: Int?,
        val value: String?,
        val auditState: Int?,//审核状态
        val auditResult: Int?,//审核结果
        val auditReason: String?)
