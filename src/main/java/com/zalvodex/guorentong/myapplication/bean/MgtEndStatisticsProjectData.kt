/*
 * Holds an integer isShow value together with a list of project statistics rows.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndStatisticsProjectData(
    val isShow: Int,
    val list: List<MgtEndStatisticsProjectList>
)
