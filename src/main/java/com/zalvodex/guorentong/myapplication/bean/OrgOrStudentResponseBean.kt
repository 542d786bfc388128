/*
 * Response extending ApiResponse that carries OrgOrStudentResponseData, which may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class OrgOrStudentResponseBean(
    val data: OrgOrStudentResponseData?
) : ApiResponse()
