/*
 * Carries a single nullable integer state and supplies no default value for it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BuyOpenCourseResponseData(
    val state: Int?
)
