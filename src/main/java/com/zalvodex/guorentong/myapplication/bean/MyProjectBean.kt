/*
 * Holds a mutable page of Project entries with result status and paging counts; projectList has no
 * default and must always be passed.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MyProjectBean(
    var success: Boolean?=null,
    var resultCode: Int?=null,
    var message:String?=null,
    var projectList: MutableList<Project>,
    var pageNo: Int?,
    var totalCount: Int?,
    var pageSize: Int?
)
