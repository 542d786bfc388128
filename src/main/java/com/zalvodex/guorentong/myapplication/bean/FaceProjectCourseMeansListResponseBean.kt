/*
 * Holds the parsed reply of the face-to-face teaching list request: server host, ct, a list of
 * course groups, extra data and paging, on top of ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

/**
 * 面授教务 列表 网络请求 返回参数
 */
data class FaceProjectCourseMeansListResponseBean (
    val clouddiskServerHost: String?,

    val ct:Long?,

    val data:List<FaceProjectCourseMeansListResponseData>?,

    val extra:Any?,

    val page:FaceProjectCourseMeansListResponsePage?

)
    : ApiResponse()
{

    /**
     * Prints only these five constructor properties and does not call super.toString().
     */
    override fun toString(): String {
        return "FaceProjectCourseMeansListResponseBean(clouddiskServerHost=$clouddiskServerHost, ct=$ct, data=$data, extra=$extra, page=$page)"
    }

}
