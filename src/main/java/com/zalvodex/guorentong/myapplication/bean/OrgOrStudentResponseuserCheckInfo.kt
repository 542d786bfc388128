/*
 * Pairs two nullable integer states, checkState and signState, with no further behavior.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrgOrStudentResponseuserCheckInfo(
    val checkState: Int?,
    val signState: Int?
)
