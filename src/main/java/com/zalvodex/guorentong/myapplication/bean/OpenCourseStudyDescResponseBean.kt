/*
 * Pairs the shared ApiResponse base with a study-description payload in data, which may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OpenCourseStudyDescResponseBean(val data:OpenCourseStudyDescResponseData?):ApiResponse()
