/*
 * Sign-in payload of ProjectSignInInfoResponseBean; student is nullable, so readers must handle it
 * missing.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectSignInInfoData(
    val student: ProjectSignInInfoStudent?
)
