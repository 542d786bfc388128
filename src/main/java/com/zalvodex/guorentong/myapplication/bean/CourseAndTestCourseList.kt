/*
 * Holds one page of CourseAndTestCourseListBean items plus paging metadata; every field is
 * nullable, and total is a String while the other counts are Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseAndTestCourseList(
    val endRow: Int?,
    val hasNextPage: Boolean?,
    val hasPreviousPage: Boolean?,
    val isFirstPage: Boolean?,
    val isLastPage: Boolean?,
    val list: List<CourseAndTestCourseListBean>?,
    val navigateFirstPage: Int?,
    val navigateLastPage: Int?,
    val navigatePages: Int?,
    val navigatepageNums: List<Int>?,
    val nextPage: Int?,
    val pageNum: Int?,
    val pageSize: Int?,
    val pages: Int?,
    val prePage: Int?,
    val size: Int?,
    val startRow: Int?,
    val total: String?
)
