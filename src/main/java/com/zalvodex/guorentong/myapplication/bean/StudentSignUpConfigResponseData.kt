/*
 * Response payload whose two fields are both nullable and need null checks.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudentSignUpConfigResponseData(
    val belongsToEnt: Boolean?,
    val info: StudentSignUpConfigResponseInfo?

)
