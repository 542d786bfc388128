/*
 * Holds one teacher record in nullable fields; description, foldText, expandText and expandFlag
 * can be changed later, and expandFlag defaults to 0 when omitted.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectTeacherListResponseData(
    val account: String?,
    val categoryId: Long?,
    val createTime: String?,

    var description: String?,

    val id: Long?,
    val job: String?,
    val loginUserId: Long?,
    val mobile: String?,
    val photo: String?,
    val selUserId: Long?,
    val sex: Int?,
    val teacherName: String?,
    val teacherType: String?,
    var foldText:String?,
    var expandText:String?,
    var expandFlag:Int=0,
)
