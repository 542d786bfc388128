/*
 * Holds only a nullable msg string for the enroll-project result.
 */
package com.zalvodex.guorentong.myapplication.bean

data class EnrollProjectResponseData(
    val msg: String?
)
