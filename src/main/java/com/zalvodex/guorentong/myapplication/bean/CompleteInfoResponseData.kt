/*
 * Wraps the studentRequired section, which is declared non-null, as the response payload.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CompleteInfoResponseData(
        val studentRequired: CompleteInfoResponseStudentRequired
)
