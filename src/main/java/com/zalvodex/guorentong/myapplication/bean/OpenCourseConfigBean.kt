/*
 * Pairs a requirement-and-situation response with a notice-list response; both are var and
 * nullable, so each can be set separately.
 */
package com.zalvodex.guorentong.myapplication.bean

data class OpenCourseConfigBean(
    var mOpenCourseRequireAndSituationResponseBean: OpenCourseRequireAndSituationResponseBean?,
    var mOpenCourseNoticeListResponseBean: OpenCourseNoticeListResponseBean?
)
