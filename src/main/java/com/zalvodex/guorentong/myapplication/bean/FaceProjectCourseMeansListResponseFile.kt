/*
 * Holds one file node from a course group's fileList, with its creator, name, URL and create and
 * update times.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectCourseMeansListResponseFile (
//                 节点对应课程id 可作唯一标识
    val classCourseId:String?,
    val createTime:Long?,
    val createUserId:String?,
    val createUserName:String?,
    val fileName: String?,
    val fileUrl:String?,
    val id:String?,
    val updateTime:Long?

  )
