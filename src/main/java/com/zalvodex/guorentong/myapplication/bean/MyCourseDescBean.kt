package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * <p>
 *     我的课程 描述数据
 */

data class MyCourseDescBean(val clouddiskServerHost:String, val ct:Long, val data:MyCourseDescData):ApiResponse()
