/*
 * Wraps the list of points types that PointsTypeBean carries in its data field.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PointsTypeData(
    val data: List<PointsTypeDataX>
)
