/*
 * Nullable record of one application to join a unit, with its status held as a nested code-value
 * pair.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ApplyJoinedUnitsResponseData(val applyId: String?, val applyTime: Long?, val auditReason: String?,
                                        val status: ApplyJoinedUnitsResponseStatus?, val unitCode: String?,
                                        val unitId: String?, val unitName: String?)
