/*
 * Groups a nullable punch list with integer rule, state and way codes; schemeMap is the only var,
 * so it can be reassigned after construction.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar

data class ProjectSignInRecordResponseData(
    val punch: List<ProjectSignInRecordPunch>?,
    val punchRule: Int?,
    val punchState: Int?,
    val punchWay: Int?,
    val stuPunchState: Int?,
    var schemeMap: Map<String, Calendar>?,
)
