/*
 * Holds a project's sign-in rule as three nullable integer codes.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectSignInRuleData(
    val punchState: Int?,
    val punchWay: Int?,
    val punchRule: Int?
)
