/*
 * Holds a study-card verification reply as an ApiResponse; its data field is nullable and
 * read-only.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class VerifyStudyCardResponseBean(

        val data: VerifyStudyCardResponseData?

) : ApiResponse()
