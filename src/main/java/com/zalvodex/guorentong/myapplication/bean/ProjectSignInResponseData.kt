/*
 * Carries only a nullable id string for ProjectSignInResponseBean.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectSignInResponseData(
    val id: String?
)
