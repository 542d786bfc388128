/*
 * Wraps a ProjectSignInRuleData payload in an ApiResponse, and the data field may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ProjectSignInRuleResponseBean(
    val data: ProjectSignInRuleData?
) : ApiResponse()
