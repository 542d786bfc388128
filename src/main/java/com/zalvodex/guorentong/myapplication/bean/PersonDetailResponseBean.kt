/*
 * An ApiResponse whose PersonDetailResponseData payload is non-null, unlike the payment response
 * beans.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PersonDetailResponseBean(
    val data: PersonDetailResponseData
) : ApiResponse()
