/*
 * Carries one member's account profile as an immutable value; every field is nullable, so any of
 * them may be missing.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Equality, hashCode and copy use all 27 fields; age and sex are typed Any?, so callers must check
 * their runtime type before use.
 */
data class MemInfoVo(
    val activeState: Int?,
    val age: Any?,
    val attestState: Int?,
    val birthday: Long?,
    val createTime: Long?,
    val delFlag: String?,
    val email: String?,
    val emailState: String?,
    val id: String?,
    val idCard: String?,
    val lastLoginTime: Long?,
    val logoImage: String?,
    val mobile: String?,
    val mobileState: String?,
    val name: String?,
    val nation: String?,
    val password: String?,
    val platformId: String?,
    val rName: String?,
    val realName: String?,
    val sex: Any?,
    val state: String?,
    val thirdPlatformCode: String?,
    val thirdUserId: String?,
    val updateTime: Long?,
    val weChatState: Int?,
    val nickname:String?
)
