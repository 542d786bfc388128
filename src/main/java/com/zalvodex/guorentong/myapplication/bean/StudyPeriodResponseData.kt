/*
 * Holds one nullable Long time, declared var so holders can reassign it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyPeriodResponseData(
    var time: Long?
)
