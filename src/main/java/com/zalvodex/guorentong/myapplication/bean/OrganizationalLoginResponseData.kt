package com.zalvodex.guorentong.myapplication.bean

/**
 * 初始功能： 机构端登录参数
 */
data class OrganizationalLoginResponseData(

    val lastLoginTime: Long?,

    val service: Any?,

    val activeState: Int?,

    val mobile: String?,

    val userId: Long?,

    val account: String?,

    val token: String?,

    val mobileState: String?,

    val pwdState: Int?,

    val wrongTimes: Int?,

    val loginAfter: Int?,

    val tryTimesLeft: Int?,

    val realName: String?,
    val preLoginTime: Long = 0
) {
}
