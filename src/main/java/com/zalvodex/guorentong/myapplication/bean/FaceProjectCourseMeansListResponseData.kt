/*
 * Holds one course group from the reply; its fileList holds the child file nodes under it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectCourseMeansListResponseData (
    val classesId: String?,
//                 备课列表对应课程id
    val courseId:String?,
    val courseName:String?,
//    子节点 集合
    val fileList:List<FaceProjectCourseMeansListResponseFile>?,

//    一级分页 id
    val id:String?

)
