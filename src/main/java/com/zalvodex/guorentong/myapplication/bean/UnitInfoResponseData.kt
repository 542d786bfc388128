/*
 * Holds one unit record; every field is nullable, so callers must null-check.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UnitInfoResponseData(
    val categoryId: String?,
    val id: String?,
    val state: Int?,
    val unitCode: String?,
    val unitId: String?,
    val unitName: String?
)
