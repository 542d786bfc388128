/*
 * Describes one item to fill in; value, minValue and dictFormat are vars, so they can be changed
 * in place.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectCompleteInfoDataInfo(
    val id: String?,
    val name: String?,
    val type: Int?,
    val check: Boolean?,
    val dictType: Int?,
    val dictLength: Int?,
    var value: String?,
    var minValue: Int? = 0,
    var dictFormat: String?
)
