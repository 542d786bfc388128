/*
 * Holds one member's profile and state fields, each one nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Four of the fields are typed Any?, so callers must cast them before use.
 */
data class MemVo(
    val activeState: Int?,   //活跃状态
    val activeTime: Any?,  //活跃时间
    val attestState: Int?,   //认证状态
    val attestTime: Any?,  //认证时间
    val id: String?,
    val logoImage: String?,
    val mobile: String?,
    val mobileState: Any?,
    val name: String?,
    val realName: String?,
    val sex: Any?
)
