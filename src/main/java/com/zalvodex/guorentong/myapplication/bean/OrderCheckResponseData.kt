/*
 * Holds an integer status that may be null and can be reassigned.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OrderCheckResponseData(
    var status: Int?
)
