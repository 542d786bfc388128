/*
 * Describes a named course group with its course ids and a course count.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * courseNum is passed separately and is not derived from the size of courseIds.
 */
data class ItemDescStatisticsGetcourse(val courseIds: MutableList<String>?,
                                       val courseList: Any?,
                                       val courseNum: Int?,
                                       val id: String?,
                                       val name: String?)
