package com.zalvodex.guorentong.myapplication.bean

/**
 * 面授教务 列表 数据
 */
data class FaceProjectCourseMeansListData (
    //    1 标记 头,2 标记 正常子节点,3 标记 尾
    var type:Int,
    val classesId: String?,
//                 备课列表对应课程id
    val courseId:String?,
    val courseName:String?,
    val id: String?,
//                 节点对应课程id 可作唯一标识
    val classCourseId: String?,
    val createTime: Long?,
    val createUserId:String?,
    val createUserName:String?,
    val fileName:String?,
    val fileUrl:String?,
//    文件id
    val fileId:String?,
    val updateTime:Long?

  )
