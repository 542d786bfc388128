/*
 * Holds the entrance state as an unconstrained nullable string.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseEntranceStateResponseData(
    val entranceState: String?
)
