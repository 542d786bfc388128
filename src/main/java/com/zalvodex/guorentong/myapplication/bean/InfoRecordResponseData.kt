/*
 * Holds basic user info plus business and other entries; both lists use BusinessInfoResponseData,
 * and all fields are nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class InfoRecordResponseData(
    val getStudentInfoUserResponse: GetStudentInfoResponseUser?,//基本信息
    val businessInfo: List<BusinessInfoResponseData>?,          //业务信息
    val otherInfo: List<BusinessInfoResponseData>?)
