/*
 * Holds an Int operation state together with a list of SearchListBean entries.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseModuleData(
    val operateState: Int,
    val searchListBeanList: List<SearchListBean>
)
