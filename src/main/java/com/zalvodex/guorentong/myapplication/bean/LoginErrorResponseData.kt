/*
 * Holds three nullable Int values for login retry state; any of them may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LoginErrorResponseData(
        val loginAfter: Int?,
        val tryTimesLeft: Int?,
        val wrongTimes: Int?
)
