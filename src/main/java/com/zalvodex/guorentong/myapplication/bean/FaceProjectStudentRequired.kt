/*
 * Mutable pairing of an optional student id with a non-null list of required entries.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectStudentRequired(
    var requiredList:List<FaceProjectCompleteInfoResponseRequired>,
    var studentId:String?
)
