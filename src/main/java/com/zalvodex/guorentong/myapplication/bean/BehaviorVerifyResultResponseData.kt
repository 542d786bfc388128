/*
 * Carries one token that may be null, so callers must handle its absence.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BehaviorVerifyResultResponseData(
        val token: String?,
)
