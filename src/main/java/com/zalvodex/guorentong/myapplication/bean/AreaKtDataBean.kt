/*
 * Wraps a list of AreaData entries that may be null, so callers must check it before iterating.
 */
package com.zalvodex.guorentong.myapplication.bean

data class AreaKtDataBean(val areaData: List<AreaData>?)
