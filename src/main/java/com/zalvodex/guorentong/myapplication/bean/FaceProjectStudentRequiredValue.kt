/*
 * Mutable pair of dictName and dictId, both nullable, so either may be missing.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectStudentRequiredValue(
    var dictName:String?,
    var dictId:String?
)
