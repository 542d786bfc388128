/*
 * Holds one institution entry of a list as a Kotlin data class, so equals, hashCode, copy and
 * component functions come from its fields.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * No field is nullable, so each needs a non-null value when built; fields typed Any accept any
 * value, so callers must check their runtime type before use.
 */
data class MgtEndInstitutionsListData(
    val account: Any,
    val applyTime: Long,
    val brokeState: String,
    val categoryIds: Any,
    val categoryName: Any,
    val checkTime: Long,
    val compere: Any,
    val createTime: Long,
    val entranceMode: Any,
    val id: String,
    val individuation: Any,
    val insIntroduction: String,
    //机构名称
    val insName: String,
    val isAdmin: String,
    val joinOrManageTime: Long,
    val joinState: Boolean,
    val logoPath: String,
    val logs: Any,
    val netType: String,
    val orgType: String,
    val portalDomainType: Any,
    val portalDomainUrl: Any,
    val realName: Any,
    val reason: Any,
    val roles: Any,
    val source: Int,
    val state: String,
    val studentId: Any,
    val topState: Int,
    val type: String,
    val vasId: String
)
